/*
 * Turns two ApiRepository calls into ThaiLotteryViewState streams: loading the lottery, and
 * checking a number against it. Both streams emit Progress first and then a result or a mapped
 * error state. Work runs on the background scheduler, and delivery happens on the main scheduler.
 */
package com.fenredor.myanmar2d3d.domain.interactor

import com.fenredor.myanmar2d3d.data.model.CheckThaiLotteryResponse
import com.fenredor.myanmar2d3d.data.model.ThaiLottery
import com.fenredor.myanmar2d3d.domain.executor.BackgroundThread
import com.fenredor.myanmar2d3d.domain.executor.MainThread
import com.fenredor.myanmar2d3d.domain.repository.ApiRepository
import com.fenredor.myanmar2d3d.domain.viewstate.ThaiLotteryViewState
import io.reactivex.Observable
import java.io.IOException

class ThaiLotteryInteractor(mainThread: MainThread, backgroundThread: BackgroundThread,
                                  private val apiRepository: ApiRepository)
    : BaseInteractor(mainThread, backgroundThread) {

    /**
     * defer means getThaiLottery runs only when someone subscribes. A successful load emits
     * Progress, then ThaiLotteryResult.
     */
    fun executeGetThaiLottery(): Observable<ThaiLotteryViewState> = Observable.defer {
        apiRepository.getThaiLottery()
                .flatMap { transformThaiLotteryViewState(it) }
    }
            .subscribeOn(backgroundThread.scheduler)
            .onErrorReturn { mapError(it) }
            .startWith(ThaiLotteryViewState.Progress)
            .observeOn(mainThread.scheduler)

    private fun transformThaiLotteryViewState(lottery: ThaiLottery): Observable<ThaiLotteryViewState> {
        return Observable.just(ThaiLotteryViewState.ThaiLotteryResult(lottery))
    }

    /**
     * concat emits Nothing only after the check completes normally, so success gives Progress,
     * CheckThaiLotteryResult, then Nothing. On failure, concat stops, onErrorReturn emits one
     * error state, and Nothing is skipped. The number is passed to the repository as given.
     */
    fun executeCheckThaiLottery(number: String): Observable<ThaiLotteryViewState> = Observable.concat(
            Observable.defer {
                apiRepository.checkThaiLottery(number)
                        .flatMap { transformCheckThaiLotteryViewState(it) }
            },
            Observable.just(ThaiLotteryViewState.Nothing)
    )
            .subscribeOn(backgroundThread.scheduler)
            .onErrorReturn { mapError(it) }
            .startWith(ThaiLotteryViewState.Progress)
            .observeOn(mainThread.scheduler)

    private fun transformCheckThaiLotteryViewState(response: CheckThaiLotteryResponse): Observable<ThaiLotteryViewState> {
        return Observable.just(ThaiLotteryViewState.CheckThaiLotteryResult(response))
    }

    /**
     * An IOException yields NetworkError, and any other Throwable is wrapped in Error. Both
     * request methods share this mapping.
     */
    private fun mapError(e: Throwable) = if (e is IOException)
        ThaiLotteryViewState.NetworkError else ThaiLotteryViewState.Error(e)

}
