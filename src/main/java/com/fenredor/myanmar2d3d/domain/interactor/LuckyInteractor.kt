/*
 * Fetches the lucky number from ApiRepository and exposes it as LuckyViewState: Progress first,
 * then LuckyNumberResult or one error state, all delivered on the main-thread scheduler.
 */
package com.fenredor.myanmar2d3d.domain.interactor

import com.fenredor.myanmar2d3d.data.model.LuckyNumber
import com.fenredor.myanmar2d3d.domain.executor.BackgroundThread
import com.fenredor.myanmar2d3d.domain.executor.MainThread
import com.fenredor.myanmar2d3d.domain.repository.ApiRepository
import com.fenredor.myanmar2d3d.domain.viewstate.LuckyViewState
import io.reactivex.Observable
import java.io.IOException

class LuckyInteractor(mainThread: MainThread,
                      backgroundThread: BackgroundThread,
                      private val apiRepository: ApiRepository)
    : BaseInteractor(mainThread, backgroundThread) {

    fun executeGetLuckyNumberIntent(): Observable<LuckyViewState> {
        return Observable.defer {
            // This runs inside defer, so the request starts only when the stream is subscribed, on
            // the background scheduler, and again for each new subscription.
            apiRepository.getLuckyNumber()
                    .flatMap { transformLuckyNumberViewState(it) }
        }
                .subscribeOn(backgroundThread.scheduler)
                .onErrorReturn(::mapError)
                .startWith(LuckyViewState.Progress)
                .observeOn(mainThread.scheduler)
    }

    private fun transformLuckyNumberViewState(number: LuckyNumber): Observable<LuckyViewState> =
            Observable.just(LuckyViewState.LuckyNumberResult(number))

    /**
     * An IOException gives NetworkError; any other Throwable, including one raised while building
     * the request, gives Error carrying it.
     */
    private fun mapError(e: Throwable): LuckyViewState = when (e) {
        is IOException -> LuckyViewState.NetworkError
        else -> LuckyViewState.Error(e)
    }
}
