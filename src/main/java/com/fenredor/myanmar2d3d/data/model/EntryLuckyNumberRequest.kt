/*
 * Pairs a secret code and date with a single non-null lucky_number string.
 */
package com.fenredor.myanmar2d3d.data.model

data class EntryLuckyNumberRequest(
    val secret_code: String,
    val date: String,
    val lucky_number: String
)
