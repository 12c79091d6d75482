/*
 * Loads home data and the Myanmar lottery result from ApiRepository and presents each load as a
 * stream of HomeViewState. Both methods call the repository lazily on the background scheduler,
 * wrap each result in a result state, replace thrown errors through mapError and start with
 * Progress, with every state observed on the main-thread scheduler.
 */
package com.fenredor.myanmar2d3d.domain.interactor

import com.fenredor.myanmar2d3d.data.model.HomeResponse
import com.fenredor.myanmar2d3d.data.model.MyanmarLottery
import com.fenredor.myanmar2d3d.domain.executor.BackgroundThread
import com.fenredor.myanmar2d3d.domain.executor.MainThread
import com.fenredor.myanmar2d3d.domain.repository.ApiRepository
import com.fenredor.myanmar2d3d.domain.viewstate.HomeViewState
import io.reactivex.Observable
import java.io.IOException

class HomeInteractor(mainThread: MainThread,
                     backgroundThread: BackgroundThread,
                     private val apiRepository: ApiRepository)
    : BaseInteractor(mainThread, backgroundThread) {

    fun executeGetHomeIntent(): Observable<HomeViewState> {
        return Observable.defer {
            apiRepository.getHome()
                    .flatMap { transformGetHomeViewState(it) }
        }
                .subscribeOn(backgroundThread.scheduler)
                .onErrorReturn(::mapError)
                .startWith(HomeViewState.Progress)
                .observeOn(mainThread.scheduler)
    }

    /**
     * Emits Progress, one GetMyanmarLotteryResult per repository item, then Nothing; if the
     * repository stream fails, concat stops there, so the mapped error state takes the place of
     * Nothing.
     */
    fun executeGetMyanmarLotteryIntent(): Observable<HomeViewState> {
        return Observable
                .concat(
                        Observable.defer {
                            apiRepository.getMyanmarLottery()
                                    .flatMap { transformGetMyanmarLotteryViewState(it) }
                        },
                        Observable.just(HomeViewState.Nothing)
                )
                .subscribeOn(backgroundThread.scheduler)
                .onErrorReturn(::mapError)
                .startWith(HomeViewState.Progress)
                .observeOn(mainThread.scheduler)
    }

    private fun transformGetHomeViewState(response: HomeResponse): Observable<HomeViewState> =
            Observable.just(HomeViewState.GetHomeResult(response))

    private fun transformGetMyanmarLotteryViewState(lottery: MyanmarLottery): Observable<HomeViewState> =
            Observable.just(HomeViewState.GetMyanmarLotteryResult(lottery))

    /**
     * IOException and its subclasses become NetworkError; any other error is kept inside Error.
     */
    private fun mapError(e: Throwable): HomeViewState = when (e) {
        is IOException -> HomeViewState.NetworkError
        else -> HomeViewState.Error(e)
    }
}
