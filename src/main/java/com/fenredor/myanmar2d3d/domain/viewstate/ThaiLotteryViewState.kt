/*
 * Sealed Thai-lottery states with two separate results: ThaiLotteryResult holds a ThaiLottery,
 * CheckThaiLotteryResult a CheckThaiLotteryResponse.
 */
package com.fenredor.myanmar2d3d.domain.viewstate

import com.fenredor.myanmar2d3d.data.model.CheckThaiLotteryResponse
import com.fenredor.myanmar2d3d.data.model.ThaiLottery

sealed class ThaiLotteryViewState {
    /**
     * As in HomeViewState, this object shadows Kotlin's Nothing type inside the class body.
     */
    object Nothing : ThaiLotteryViewState()
    object Progress : ThaiLotteryViewState()
    object NetworkError : ThaiLotteryViewState()
    class Error(val throwable: Throwable) : ThaiLotteryViewState()
    class ThaiLotteryResult(val thaiLottery: ThaiLottery) : ThaiLotteryViewState()
    class CheckThaiLotteryResult(val checkThaiLotteryResponse: CheckThaiLotteryResponse) : ThaiLotteryViewState()
}
