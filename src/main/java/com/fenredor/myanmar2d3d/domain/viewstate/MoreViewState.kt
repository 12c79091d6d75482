/*
 * Sealed app-version check states; only Error and CheckVersionResult carry data, a throwable or an
 * AppVersionResult.
 */
package com.fenredor.myanmar2d3d.domain.viewstate

import com.fenredor.myanmar2d3d.data.model.AppVersionResult

sealed class MoreViewState {
    object Progress : MoreViewState()
    object NetworkError : MoreViewState()
    class Error(val throwable: Throwable) : MoreViewState()
    class CheckVersionResult(val appVersion: AppVersionResult) : MoreViewState()

}
