package com.fenredor.myanmar2d3d.app.features.calender2d

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.fenredor.myanmar2d3d.domain.interactor.Calender2DInteractor
import com.fenredor.myanmar2d3d.domain.viewstate.Calender2DViewState
import io.reactivex.Observable

class Calender2DPresenter(private val interactor: Calender2DInteractor) :
    MviBasePresenter<Calender2DView, Calender2DViewState>() {

    /**
     * Both intents feed one view-state stream. With flatMap a new list request never cancels an
     * earlier one, so results may render out of order; a new month request drops the earlier one
     * (switchMap), so only the last selected month's result renders.
     */
    override fun bindIntents() {
        val getCalenderIntent = intent(Calender2DView::getCalender2DIntent)
            .flatMap {
                interactor.executeGetCalender2DIntent()
            }

        val getCalenderByMonthIntent = intent(Calender2DView::getCalender2DByMonthIntent)
            .switchMap {
                interactor.executeGetCalender2DByMonthIntent(it)
            }

        subscribeViewState(
            Observable.merge(
                getCalenderIntent, getCalenderByMonthIntent
            ), Calender2DView::render
        )
    }
}
