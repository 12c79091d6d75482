/*
 * One prize entry with name, prize, size and numbers; Serializable for Java object serialization.
 */
package com.fenredor.myanmar2d3d.data.model

import java.io.Serializable

data class ThaiLotteryPrize(
    val name: String?,
    val prize: String?,
    val size: String?,
    val numbers: List<String>?
) : Serializable
