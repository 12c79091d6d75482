/*
 * Turns 2D calendar requests to ApiRepository into streams of Calender2DViewState for the UI. Each
 * execute method defers the repository call until subscription and runs it on the background
 * scheduler. It maps the response through a transform method, replaces failures with an error
 * state and delivers everything on the main scheduler.
 */
package com.fenredor.myanmar2d3d.domain.interactor

import com.fenredor.myanmar2d3d.data.model.Calender2DByMonthResponse
import com.fenredor.myanmar2d3d.data.model.Calender2DResponse
import com.fenredor.myanmar2d3d.domain.executor.BackgroundThread
import com.fenredor.myanmar2d3d.domain.executor.MainThread
import com.fenredor.myanmar2d3d.domain.repository.ApiRepository
import com.fenredor.myanmar2d3d.domain.viewstate.Calender2DViewState

import io.reactivex.Observable

import java.io.IOException

class Calender2DInteractor(
    mainThread: MainThread,
    backgroundThread: BackgroundThread,
    private val apiRepository: ApiRepository
) : BaseInteractor(mainThread, backgroundThread) {

    /**
     * Emits Progress first, then either Calender2DResult or an error state. Errors never arrive as
     * onError, because onErrorReturn replaces them with one final value and completes the stream.
     */
    fun executeGetCalender2DIntent(): Observable<Calender2DViewState> =
        Observable.defer {
            apiRepository.calender2D.flatMap { transformGetCalender2DViewState(it) }
        }.subscribeOn(backgroundThread.scheduler)
            .onErrorReturn { mapError(it) }
            .startWith(Calender2DViewState.Progress)
            .observeOn(mainThread.scheduler)

    /**
     * Uses the same chain as above, with the date passed unchanged to the repository.
     */
    fun executeGetCalender2DByMonthIntent(date: String): Observable<Calender2DViewState> =
        Observable.defer {
            apiRepository.getCalender2DByMonth(date)
                .flatMap { transformGetCalender2DByMonthViewState(it) }
        }.subscribeOn(backgroundThread.scheduler)
            .onErrorReturn { mapError(it) }
            .startWith(Calender2DViewState.Progress)
            .observeOn(mainThread.scheduler)

    internal fun transformGetCalender2DViewState(response: Calender2DResponse)
            : Observable<Calender2DViewState> =
        Observable.just(Calender2DViewState.Calender2DResult(response.data))

    internal fun transformGetCalender2DByMonthViewState(response: Calender2DByMonthResponse)
            : Observable<Calender2DViewState> =
        Observable.just(Calender2DViewState.Calender2DByMonthResult(response.data))

    /**
     * An IOException becomes NetworkError. Any other throwable is wrapped in Error.
     */
    private fun mapError(e: Throwable): Calender2DViewState {
        return when(e) {
            is IOException -> Calender2DViewState.NetworkError
            else -> Calender2DViewState.Error(e)
        }
    }
}
