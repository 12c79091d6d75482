/*
 * Wrapper whose only field is a nullable ThaiLottery named data.
 */
package com.fenredor.myanmar2d3d.data.model

data class ThaiLotteryResponse(
    val data: ThaiLottery?
)
