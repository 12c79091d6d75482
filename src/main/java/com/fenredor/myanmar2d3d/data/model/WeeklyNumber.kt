/*
 * An id, a primary string list and four date strings, all nullable.
 */
package com.fenredor.myanmar2d3d.data.model

data class WeeklyNumber(
    val id: Int?,
    val primary: List<String>?,
    val date: String?,
    val end_date: String?,
    val created_at: String?,
    val updated_at: String?
)
