/*
 * Pairs a name with a non-null list of Myanmar2DDate entries.
 */
package com.fenredor.myanmar2d3d.data.model

data class Calender2DByMonthResponse(
    val name:String,
    val data:List<Myanmar2DDate>
)
