/*
 * Turns each check-version emission from the view into a call to MoreInteractor and feeds the
 * resulting view states to MoreView.render.
 */
package com.fenredor.myanmar2d3d.app.features.more

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.fenredor.myanmar2d3d.domain.interactor.MoreInteractor
import com.fenredor.myanmar2d3d.domain.viewstate.MoreViewState

class MorePresenter constructor(private val interactor: MoreInteractor): MviBasePresenter<MoreView, MoreViewState>() {

    override fun bindIntents() {

        val checkVersionObservable =
                intent(MoreView::checkVersionIntent)
                        .flatMap {
                            interactor.executeCheckVersionIntent()
                        }

        subscribeViewState(checkVersionObservable, MoreView::render)

    }

}
