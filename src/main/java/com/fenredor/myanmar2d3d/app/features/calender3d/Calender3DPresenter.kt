package com.fenredor.myanmar2d3d.app.features.calender3d

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.fenredor.myanmar2d3d.domain.interactor.Calender3DInteractor
import com.fenredor.myanmar2d3d.domain.viewstate.Calender3DViewState
import io.reactivex.Observable

class Calender3DPresenter constructor(private val interactor: Calender3DInteractor) :
    MviBasePresenter<Calender3DView, Calender3DViewState>() {

    override fun bindIntents() {
        // flatMap keeps earlier loads running, so results from overlapping requests all reach the
        // view in the order they arrive. The year loads use switchMap instead, so only the last
        // selected year's result reaches the view.
        val getCalenderIntent = intent(Calender3DView::getCalender3DIntent).flatMap {
            interactor.executeGetCalender3DIntent()
        }

        val getCalenderByMonthIntent = intent(Calender3DView::getCalender3DByMonthIntent).switchMap { date ->
            interactor.executeGetCalender3DByMonthIntent(date)
        }

        val allIntent: Observable<Calender3DViewState> = Observable.merge(
            getCalenderIntent,
            getCalenderByMonthIntent
        )

        // Mosby keeps the last state and re-renders it when the view reattaches.
        subscribeViewState(allIntent) { view, viewState ->
            view.render(viewState)
        }
    }

}
