/*
 * Groups seven non-null string fields that together describe one 2D entry.
 */
package com.fenredor.myanmar2d3d.data.model

data class Entry2DRequest(
    val secret_code: String,
    val date: String,
    val modern: String,
    val internet: String,
    val type: String,
    val set: String,
    val value: String
)
