/*
 * Runs the version check for the splash screen and turns its outcome into SplashViewState values.
 * Progress comes first, then CheckVersionResult, NetworkError or Error. The repository call runs
 * on the background scheduler, and every state is delivered on the main scheduler.
 */
package com.fenredor.myanmar2d3d.domain.interactor

import com.fenredor.myanmar2d3d.data.model.AppVersionResult
import com.fenredor.myanmar2d3d.domain.executor.BackgroundThread
import com.fenredor.myanmar2d3d.domain.executor.MainThread
import com.fenredor.myanmar2d3d.domain.repository.ApiRepository
import com.fenredor.myanmar2d3d.domain.viewstate.SplashViewState
import io.reactivex.Observable
import java.io.IOException

class SplashInteractor(mainThread: MainThread, backgroundThread: BackgroundThread,
                                  private val apiRepository: ApiRepository)
    : BaseInteractor(mainThread, backgroundThread) {

    /**
     * Because of defer, checkVersion is called once per subscription, not when this method runs.
     * An error is turned into a final state instead of reaching the subscriber as onError.
     */
    fun executeCheckVersionIntent(): Observable<SplashViewState> = Observable.defer {
        apiRepository.checkVersion()
                .flatMap { transformCheckVersionViewState(it) }
    }
            .subscribeOn(backgroundThread.scheduler)
            .onErrorReturn { mapError(it) }
            .startWith(SplashViewState.Progress)
            .observeOn(mainThread.scheduler)

    private fun transformCheckVersionViewState(result: AppVersionResult): Observable<SplashViewState> {
        return Observable.just(SplashViewState.CheckVersionResult(result))
    }

    /**
     * An IOException gives NetworkError; any other failure is carried inside Error.
     */
    private fun mapError(e: Throwable) = if (e is IOException)
        SplashViewState.NetworkError else SplashViewState.Error(e)

}
