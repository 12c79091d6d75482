/*
 * Groups a month number with its 3D results, read from JSON key "3d".
 */
package com.fenredor.myanmar2d3d.data.model

import com.google.gson.annotations.SerializedName

data class Myanmar3DDate(
    val month: Int,
    @SerializedName("3d") val threeD: List<Myanmar3D>
)
