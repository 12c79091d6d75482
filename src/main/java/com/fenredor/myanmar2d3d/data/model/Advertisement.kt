/*
 * Serializable advertisement record whose fields all default to empty strings or an empty list, so
 * it can be built with no arguments.
 */
package com.fenredor.myanmar2d3d.data.model

import java.io.Serializable

data class Advertisement(
    val id: String = "",
    val title: String = "",
    val description: String = "",
    val link: String = "",
    val type: String = "",
    val action: String = "",
    val images: List<String> = emptyList(),
    val start_date: String = "",
    val end_date: String = ""
) : Serializable
