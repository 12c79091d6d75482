/*
 * Carries a Thai lottery check result: a nullable prize list and message.
 */
package com.fenredor.myanmar2d3d.data.model

data class CheckThaiLotteryResponse(
    val data: List<ThaiLotteryPrize>?,
    val message: String?
)
