/*
 * Turns 2D, 3D and lucky-number entry submissions into streams of EntryViewState. Each public
 * method defers its ApiRepository call, maps the Boolean outcome to a success state or a failure
 * Error, converts thrown errors through mapError, prepends Progress and observes on the
 * main-thread scheduler. The three methods share only the repository and the BaseInteractor
 * schedulers, so they can be called in any order.
 */
package com.fenredor.myanmar2d3d.domain.interactor

import com.fenredor.myanmar2d3d.data.model.Entry2DRequest
import com.fenredor.myanmar2d3d.data.model.Entry3DRequest
import com.fenredor.myanmar2d3d.data.model.EntryLuckyNumberRequest
import com.fenredor.myanmar2d3d.domain.executor.BackgroundThread
import com.fenredor.myanmar2d3d.domain.executor.MainThread
import com.fenredor.myanmar2d3d.domain.repository.ApiRepository
import com.fenredor.myanmar2d3d.domain.viewstate.EntryViewState
import io.reactivex.Observable
import java.io.IOException

class EntryInteractor(mainThread: MainThread,
                      backgroundThread: BackgroundThread,
                      private val apiRepository: ApiRepository)
    : BaseInteractor(mainThread, backgroundThread) {

    /**
     * Emits Progress first, then either Post2DEntrySuccess or one error state, then completes;
     * every state is delivered on the main-thread scheduler. A false outcome is an Error.
     */
    fun post2DEntryIntent(entry2DRequest: Entry2DRequest): Observable<EntryViewState> {
        // With defer, the repository call is made at subscription time, on the background
        // scheduler, and again for each new subscription, not when this method is called.
        return Observable.defer {
            apiRepository.post2DEntry(entry2DRequest)
                    .flatMap { if (it) transform2DSuccessViewState() else transformFailureViewState() }
        }
                .subscribeOn(backgroundThread.scheduler)
                .onErrorReturn(::mapError)
                .startWith(EntryViewState.Progress)
                .observeOn(mainThread.scheduler)
    }

    /**
     * Same chain as the 2D case; only the request and the success state Post3DEntrySuccess differ.
     */
    fun post3DEntryIntent(entry3DRequest: Entry3DRequest): Observable<EntryViewState> {
        return Observable.defer {
            apiRepository.post3DEntry(entry3DRequest)
                    .flatMap { if (it) transform3DSuccessViewState() else transformFailureViewState() }
        }
                .subscribeOn(backgroundThread.scheduler)
                .onErrorReturn(::mapError)
                .startWith(EntryViewState.Progress)
                .observeOn(mainThread.scheduler)
    }

    fun postLuckyNumberEntryIntent(entryLuckyNumberRequest: EntryLuckyNumberRequest): Observable<EntryViewState> {
        return Observable.defer {
            apiRepository.postLuckyNumber(entryLuckyNumberRequest)
                    .flatMap { if (it) transformLuckyNumberSuccessViewState() else transformFailureViewState() }
        }
                .subscribeOn(backgroundThread.scheduler)
                .onErrorReturn(::mapError)
                .startWith(EntryViewState.Progress)
                .observeOn(mainThread.scheduler)
    }


    private fun transform2DSuccessViewState(): Observable<EntryViewState> =
            Observable.just(EntryViewState.Post2DEntrySuccess)

    private fun transform3DSuccessViewState(): Observable<EntryViewState> =
            Observable.just(EntryViewState.Post3DEntrySuccess)

    private fun transformLuckyNumberSuccessViewState(): Observable<EntryViewState> =
            Observable.just(EntryViewState.PostLuckyNumberEntrySuccess)

    /**
     * A false outcome is emitted as an ordinary item, so it never reaches mapError and is never
     * reported as NetworkError.
     */
    private fun transformFailureViewState(): Observable<EntryViewState> =
            Observable.just(EntryViewState.Error(Throwable("The entry was not saved.")))


    /**
     * Any IOException subclass, such as java.net.SocketTimeoutException, becomes NetworkError;
     * every other Throwable is wrapped unchanged in Error.
     */
    private fun mapError(e: Throwable): EntryViewState = when (e) {
        is IOException -> EntryViewState.NetworkError
        else -> EntryViewState.Error(e)
    }
}
