/*
 * Pairs a date with its 2D record, which Gson reads from key "2d".
 */
package com.fenredor.myanmar2d3d.data.model

import com.google.gson.annotations.SerializedName

data class Myanmar2DDate(
    val date: String,
    @SerializedName("2d") val twoD: Myanmar2D
)
