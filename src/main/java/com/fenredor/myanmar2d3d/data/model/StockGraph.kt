/*
 * One graph point: datetime and two_d strings plus a nullable confirmation flag.
 */
package com.fenredor.myanmar2d3d.data.model

data class StockGraph(
    val datetime: String?,
    val two_d: String?,
    val is_confirm: Boolean?
)
