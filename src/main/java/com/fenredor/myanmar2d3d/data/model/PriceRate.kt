/*
 * Holds four currency rates, two gold rates and two update-time strings, each nullable.
 */
package com.fenredor.myanmar2d3d.data.model

data class PriceRate(
    val usd: Double?,
    val sgd: Double?,
    val thb: Double?,
    val myr: Double?,
    val gold_stone: Double?,
    val gold_pal: Double?,
    val currency_updated_at: String?,
    val gold_updated_at: String?
)
