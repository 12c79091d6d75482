/*
 * Holds one 2D calendar cell: its date, status, current-day flag and optional Myanmar2D result,
 * plus text derived from the date.
 */
package com.fenredor.myanmar2d3d.data.model

import android.content.Context

import com.fenredor.myanmar2d3d.utils.DateTimeUtils

import java.io.Serializable
import java.util.Calendar
import java.util.GregorianCalendar

data class Calender2DDayItem(
    val context: Context,
    val wCal : GregorianCalendar,
    val dateStatus : Int,
    val currentDay : Boolean,
    var twoD : Myanmar2D?
) : Serializable {

    val engDay : String
        get() {
            // Unpadded day of month: the 5th gives "5".
            return wCal.get(Calendar.DAY_OF_MONTH).toString()
        }

    val engDate : String
        get() {
            return DateTimeUtils.formatDate(wCal)
        }
}
