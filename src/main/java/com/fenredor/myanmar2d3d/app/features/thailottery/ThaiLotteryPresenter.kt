/*
 * Wires the Thai lottery screen's two intents to the interactor and renders every view state they
 * produce. Loading the results and checking a ticket number run as separate streams that merge
 * into one, which the base presenter subscribes to and passes to the view's render method.
 */
package com.fenredor.myanmar2d3d.app.features.thailottery

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.fenredor.myanmar2d3d.domain.interactor.ThaiLotteryInteractor
import com.fenredor.myanmar2d3d.domain.viewstate.ThaiLotteryViewState

import io.reactivex.Observable

class ThaiLotteryPresenter(private val interactor: ThaiLotteryInteractor) :
    MviBasePresenter<ThaiLotteryView, ThaiLotteryViewState>() {

    override fun bindIntents() {
        // flatMap keeps each load request running, so overlapping loads each deliver their own
        // states.
        val getThaiLotteryIntent = intent(ThaiLotteryView::getThaiLotteryIntent).flatMap {
            interactor.executeGetThaiLottery()
        }

        // switchMap drops an earlier check still running, so only the last searched number's
        // result reaches the view.
        val checkThaiLotteryIntent = intent(ThaiLotteryView::checkThaiLotteryIntent).switchMap {
            interactor.executeCheckThaiLottery(it)
        }

        // The view gets one stream of states in arrival order, whichever intent produced them.
        val allIntents = Observable.merge(getThaiLotteryIntent, checkThaiLotteryIntent)

        subscribeViewState(allIntents, ThaiLotteryView::render)
    }
}
