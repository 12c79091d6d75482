/*
 * Mirrors the 2D interactor for 3D calendars. Each execute method waits for subscription before
 * calling ApiRepository on the background scheduler. It wraps the response's data in a
 * Calender3DViewState, converts any failure into an error state and observes the results on the
 * main scheduler.
 */
package com.fenredor.myanmar2d3d.domain.interactor

import com.fenredor.myanmar2d3d.data.model.Calender3DByMonthResponse
import com.fenredor.myanmar2d3d.data.model.Calender3DResponse
import com.fenredor.myanmar2d3d.domain.executor.BackgroundThread
import com.fenredor.myanmar2d3d.domain.executor.MainThread
import com.fenredor.myanmar2d3d.domain.repository.ApiRepository
import com.fenredor.myanmar2d3d.domain.viewstate.Calender3DViewState

import io.reactivex.Observable

import java.io.IOException

class Calender3DInteractor(
    mainThread: MainThread,
    backgroundThread: BackgroundThread,
    private val apiRepository: ApiRepository
) : BaseInteractor(mainThread, backgroundThread) {

    /**
     * A subscriber sees Progress and then exactly one outcome. For example, a failed connection
     * gives Progress followed by NetworkError, and then completion.
     */
    fun executeGetCalender3DIntent(): Observable<Calender3DViewState> =
        Observable.defer {
            apiRepository.calender3D.flatMap { transformGetCalender3DViewState(it) }
        }.subscribeOn(backgroundThread.scheduler)
            .onErrorReturn { mapError(it) }
            .startWith(Calender3DViewState.Progress)
            .observeOn(mainThread.scheduler)

    /**
     * The date is forwarded as-is. The same Progress, result or error sequence applies.
     */
    fun executeGetCalender3DByMonthIntent(date: String): Observable<Calender3DViewState> =
        Observable.defer {
            apiRepository.getCalender3DByMonth(date)
                .flatMap { transformGetCalender3DByMonthViewState(it) }
        }.subscribeOn(backgroundThread.scheduler)
            .onErrorReturn { mapError(it) }
            .startWith(Calender3DViewState.Progress)
            .observeOn(mainThread.scheduler)

    /**
     * Wraps the data in a single-item Observable so it fits the flatMap in the execute method.
     */
    internal fun transformGetCalender3DViewState(response: Calender3DResponse)
            : Observable<Calender3DViewState> =
        Observable.just(Calender3DViewState.Calender3DResult(response.data))

    internal fun transformGetCalender3DByMonthViewState(response: Calender3DByMonthResponse)
            : Observable<Calender3DViewState> =
        Observable.just(Calender3DViewState.Calender3DByMonthResult(response.data))

    /**
     * Separates I/O failures into NetworkError. Every other throwable is carried inside Error.
     */
    private fun mapError(e: Throwable): Calender3DViewState {
        return when(e) {
            is IOException -> Calender3DViewState.NetworkError
            else -> Calender3DViewState.Error(e)
        }
    }
}
