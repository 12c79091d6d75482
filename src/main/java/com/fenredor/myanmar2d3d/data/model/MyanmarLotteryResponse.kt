/*
 * Wraps a lottery record in a nullable data field, as a response envelope.
 */
package com.fenredor.myanmar2d3d.data.model

data class MyanmarLotteryResponse(
    val data: MyanmarLottery?
)
