/*
 * Holds one 3D result; only the two flags are non-null.
 */
package com.fenredor.myanmar2d3d.data.model

data class Myanmar3D(
    val date: String?,
    val id: Int?,
    val three_d: String?,
    val updated_at: String?,
    val is_close_day: Boolean,
    val is_current: Boolean
)
