/*
 * A draw date, a confirmation flag and a nullable list of ThaiLotteryPrize entries.
 */
package com.fenredor.myanmar2d3d.data.model

data class ThaiLottery(
    val date: String?,
    val is_confirm: Boolean?,
    val prize: List<ThaiLotteryPrize>?
)
