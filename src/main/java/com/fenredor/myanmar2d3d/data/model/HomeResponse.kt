/*
 * Groups six sections, each nullable, so any of them may be missing.
 */
package com.fenredor.myanmar2d3d.data.model

import com.google.gson.annotations.SerializedName

data class HomeResponse(
    @SerializedName("2d") val twoD: Myanmar2D?,
    @SerializedName("3d") val threeD: Myanmar3D?,
    @SerializedName("2d_graph") val twoDGraph: List<StockGraph>?,
    val thai_lottery: ThaiLotteryPrize?,
    val price_rate: PriceRate?,
    val articles: List<Article>?
)
