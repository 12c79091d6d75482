/*
 * Holds five nullable fields: a lucky number string, lists of Myanmar2D results or integers, and a
 * WeeklyNumber.
 */
package com.fenredor.myanmar2d3d.data.model

data class LuckyNumber(
    val lucky_number: String?,
    val last_5_days_2d: List<Myanmar2D>?,
    val pending_numbers: List<Int>?,
    val last_15_days_numbers_group: List<Int>?,
    val sure_number: WeeklyNumber?
)
