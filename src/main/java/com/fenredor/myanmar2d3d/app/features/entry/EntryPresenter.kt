/*
 * Turns the entry screen's three submit intents into view states: each is flat-mapped through the
 * interactor's matching post call and the results are merged into one stream for render.
 */
package com.fenredor.myanmar2d3d.app.features.entry

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.fenredor.myanmar2d3d.domain.interactor.EntryInteractor
import com.fenredor.myanmar2d3d.domain.viewstate.EntryViewState

import io.reactivex.Observable

class EntryPresenter(private val interactor: EntryInteractor) :
    MviBasePresenter<EntryView, EntryViewState>() {

    override fun bindIntents() {
        // flatMap lets a new submit start while an earlier one is still running, so results from
        // different posts can arrive interleaved.
        val post2DEntryIntent = intent(EntryView::post2DEntryIntent).flatMap {
            interactor.post2DEntryIntent(it)
        }

        val post3DEntryIntent = intent(EntryView::post3DEntryIntent).flatMap {
            interactor.post3DEntryIntent(it)
        }

        val postLuckyNumberEntryIntent = intent(EntryView::postLuckyNumberEntryIntent).flatMap {
            interactor.postLuckyNumberEntryIntent(it)
        }

        // All three result streams feed the single view state that render() consumes.
        val allIntents = Observable.merge(post2DEntryIntent, post3DEntryIntent, postLuckyNumberEntryIntent)

        // Mosby's base presenter keeps the latest state and hands it to render again whenever a
        // view attaches.
        subscribeViewState(allIntents, EntryView::render)
    }
}
