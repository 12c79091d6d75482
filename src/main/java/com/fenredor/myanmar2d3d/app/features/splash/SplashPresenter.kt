/*
 * Connects the splash view to the interactor: each check-version intent runs the interactor's
 * check, and every view state it emits is passed to the view's render.
 */
package com.fenredor.myanmar2d3d.app.features.splash

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.fenredor.myanmar2d3d.domain.interactor.SplashInteractor
import com.fenredor.myanmar2d3d.domain.viewstate.SplashViewState

class SplashPresenter(private val interactor: SplashInteractor) : MviBasePresenter<SplashView, SplashViewState>() {

    override fun bindIntents() {
        val checkVersionIntent = intent(SplashView::checkVersionIntent)
        // flatMap merges each new check with any earlier one still running, so overlapping checks
        // are not cancelled and all their states reach render.
        val checkVersionObservable = checkVersionIntent.flatMap { interactor.executeCheckVersionIntent() }
        subscribeViewState(checkVersionObservable, SplashView::render)
    }
}
