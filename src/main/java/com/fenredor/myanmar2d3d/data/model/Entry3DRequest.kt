/*
 * Pairs a secret code and date with a single non-null threeD string.
 */
package com.fenredor.myanmar2d3d.data.model

data class Entry3DRequest(
    val secret_code: String,
    val date: String,
    val threeD: String
)
