/*
 * Article record where every field, and each image entry, is nullable.
 */
package com.fenredor.myanmar2d3d.data.model

data class Article(
    val id: Int?,
    val release_date: String?,
    val title: String?,
    val description: String?,
    val link: String?,
    val images: List<String?>?,
    val created_at: String?,
    val updated_at: String?
)
