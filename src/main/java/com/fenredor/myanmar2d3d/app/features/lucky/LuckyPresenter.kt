/*
 * Drives the lucky-number screen through Mosby's MVI presenter, turning view intents into rendered
 * view states.
 */
package com.fenredor.myanmar2d3d.app.features.lucky

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.fenredor.myanmar2d3d.domain.interactor.LuckyInteractor
import com.fenredor.myanmar2d3d.domain.viewstate.LuckyViewState

class LuckyPresenter constructor(private val interactor: LuckyInteractor):MviBasePresenter<LuckyView, LuckyViewState>(){
    override fun bindIntents() {
        // flatMap starts one fetch per emission and merges all their states; earlier fetches are
        // not cancelled.
        val luckyNumberIntent = intent(LuckyView::getLuckyNumberIntent).flatMap { interactor.executeGetLuckyNumberIntent() }
        subscribeViewState(luckyNumberIntent, LuckyView::render)
    }
}
