/*
 * Holds a lottery date and its list of image strings, both nullable.
 */
package com.fenredor.myanmar2d3d.data.model

data class MyanmarLottery(
    val date: String?,
    val image: List<String>?
)
