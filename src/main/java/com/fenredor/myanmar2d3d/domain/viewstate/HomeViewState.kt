/*
 * Sealed home states; the two result classes carry a HomeResponse or a MyanmarLottery.
 */
package com.fenredor.myanmar2d3d.domain.viewstate

import com.fenredor.myanmar2d3d.data.model.HomeResponse
import com.fenredor.myanmar2d3d.data.model.MyanmarLottery

sealed class HomeViewState {
    /**
     * Inside this class body the object shadows Kotlin's Nothing type, so outside code names it
     * HomeViewState.Nothing.
     */
    object Nothing : HomeViewState()
    object Progress : HomeViewState()
    object NetworkError : HomeViewState()
    class Error(val throwable: Throwable) : HomeViewState()
    class GetHomeResult(val homeResponse: HomeResponse) : HomeViewState()
    class GetMyanmarLotteryResult(val myanmarLotteryResult: MyanmarLottery) : HomeViewState()
}
