/*
 * Holds one page of paginated Myanmar3D results with page counters and links; the next and
 * previous links are nullable.
 */
package com.fenredor.myanmar2d3d.data.model

data class Calender3DResponse(
    val current_page: Int,
    val `data`: List<Myanmar3D>,
    val first_page_url: String,
    val from: Int,
    val last_page: Int,
    val last_page_url: String,
    val next_page_url: String?,
    val path: String,
    val per_page: Int,
    val prev_page_url: String?,
    val to: Int,
    val total: Int
)
