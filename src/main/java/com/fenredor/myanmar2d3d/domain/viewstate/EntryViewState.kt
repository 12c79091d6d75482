/*
 * Sealed states for posting entries; each success is a data-free singleton per post kind, and only
 * Error carries data.
 */
package com.fenredor.myanmar2d3d.domain.viewstate

sealed class EntryViewState {
    object Progress : EntryViewState()
    object NetworkError : EntryViewState()
    class Error(val throwable: Throwable) : EntryViewState()
    object Post2DEntrySuccess : EntryViewState()
    object Post3DEntrySuccess : EntryViewState()
    object PostLuckyNumberEntrySuccess : EntryViewState()

}
