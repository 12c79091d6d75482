/*
 * Turns the view's home and Myanmar lottery intents into interactor calls and feeds every
 * resulting state to the view's render.
 */
package com.fenredor.myanmar2d3d.app.features.home

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.fenredor.myanmar2d3d.domain.interactor.HomeInteractor
import com.fenredor.myanmar2d3d.domain.viewstate.HomeViewState

import io.reactivex.Observable

class HomePresenter (private val interactor: HomeInteractor)
    : MviBasePresenter<HomeView,HomeViewState>(){

    override fun bindIntents() {
        // flatMap starts a fresh interactor call for each intent emission without cancelling
        // earlier ones, so results from both streams can interleave.
        val homeIntent =  intent(HomeView::getHomeIntent)
                .flatMap{ interactor.executeGetHomeIntent()}

        val myanmarIntent = intent(HomeView::getMyanmarLotteryIntent)
                .flatMap{ interactor.executeGetMyanmarLotteryIntent()}

        val mergedIntent = Observable.merge(homeIntent,myanmarIntent)


        subscribeViewState(mergedIntent, HomeView::render)
    }
}
