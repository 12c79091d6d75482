/*
 * Sealed splash states matching MoreViewState case for case, yet a distinct type, so neither's
 * values fit where the other is expected.
 */
package com.fenredor.myanmar2d3d.domain.viewstate

import com.fenredor.myanmar2d3d.data.model.AppVersionResult

sealed class SplashViewState {
    object Progress : SplashViewState()
    object NetworkError : SplashViewState()
    class Error(val throwable: Throwable) : SplashViewState()
    class CheckVersionResult(val appVersion: AppVersionResult) : SplashViewState()

}
