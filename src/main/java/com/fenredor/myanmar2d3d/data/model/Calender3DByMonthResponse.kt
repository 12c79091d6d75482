/*
 * Pairs a name with its list of Myanmar3DDate entries.
 */
package com.fenredor.myanmar2d3d.data.model

data class Calender3DByMonthResponse(
    val name: String,
    val data: List<Myanmar3DDate>
)
