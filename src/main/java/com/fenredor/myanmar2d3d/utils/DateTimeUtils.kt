/*
 * Converts date strings between the app's input patterns and display text, and reads the device
 * clock for the current date and time of day. Each method builds a new SimpleDateFormat per call
 * with Locale.US, so month and weekday names stay in English whatever the device language. Any
 * parse failure becomes an empty string rather than an exception. Input is in day-month-year or
 * year-month-day order, depending on the method.
 */
package com.fenredor.myanmar2d3d.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateTimeUtils {
    private val months = mapOf(
        1 to "January",
        2 to "February",
        3 to "March",
        4 to "April",
        5 to "May",
        6 to "June",
        7 to "July",
        8 to "August",
        9 to "September",
        10 to "October",
        11 to "November",
        12 to "December"
    )


    /**
     * Input is day-month-year with 24-hour time and seconds; the output drops the year and
     * seconds, so 14:30:00 becomes 2:30 PM after the day number and short month.
     */
    fun getUpdatedTime(value: String): String {
        try {
            val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US)
            // parse matches from the start of the text and ignores anything after the pattern, so
            // extra trailing characters still parse.
            val mDate = sdf.parse(value)!!
            return SimpleDateFormat("d MMM, h:mm a", Locale.US).format(mDate)
        } catch (e: Exception) {
        }
        return ""
    }

    fun getDay(value: String): String {
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val mDate = sdf.parse(value)!!
            return SimpleDateFormat("EEEE", Locale.US).format(mDate)
        } catch (e: Exception) {
        }
        return ""
    }

    fun getDateShort(value: String): String {
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val mDate = sdf.parse(value)!!
            return SimpleDateFormat("d MMM", Locale.US).format(mDate)
        } catch (e: Exception) {
        }
        return ""
    }

    fun getDateOnly(value: String): String {
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val mDate = sdf.parse(value)!!
            return SimpleDateFormat("d", Locale.US).format(mDate)
        } catch (e: Exception) {
        }
        return ""
    }

    /**
     * The h pattern is the 12-hour clock hour with no AM/PM marker, so 00:xx and 12:xx both give
     * 12, and 13:xx gives 1.
     */
    fun getHourOnly(value: String): String {
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
            val mDate = sdf.parse(value)!!
            return SimpleDateFormat("h", Locale.US).format(mDate)
        } catch (e: Exception) {
        }
        return ""
    }

    fun getDateTime(value: String): String {
        try {
            val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US)
            val mDate = sdf.parse(value)!!
            return SimpleDateFormat("d MMM, h:mm a", Locale.US).format(mDate)
        } catch (e: Exception) {
        }
        return ""
    }

    fun getDate(value: String): String {
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val mDate = sdf.parse(value)!!
            return SimpleDateFormat("d MMM, yyyy", Locale.US).format(mDate)
        } catch (e: Exception) {
        }
        return ""
    }

    fun getDayDate(value: String): String {
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val mDate = sdf.parse(value)!!
            return SimpleDateFormat("EEEE, d MMM, yyyy", Locale.US).format(mDate)
        } catch (e: Exception) {
        }
        return ""
    }

    /**
     * Keys run from 1 to 12, so a zero-based Calendar.MONTH value must be raised by one first; any
     * other value returns null.
     */
    fun getMonthAsString(month: Int): String? {
        return months[month]
    }

    fun formatDate(c: Calendar): String {
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            return sdf.format(c.time)
        } catch (e: Exception) {
        }
        return ""
    }

    fun formatDateFromPicker(c: Calendar): String {
        try {
            val sdf = SimpleDateFormat("d MMM yyyy", Locale.US)
            return sdf.format(c.time)
        } catch (e: Exception) {
        }
        return ""
    }

    /**
     * Reverses formatDateFromPicker, turning its day, short month and year text back into
     * year-month-day.
     */
    fun formatServerDate(date: String): String {
        try {
            val sdf = SimpleDateFormat("d MMM yyyy", Locale.US)
            val mDate = sdf.parse(date)!!
            return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(mDate)
        } catch (e: Exception) {
        }
        return ""
    }

    /**
     * Reads the hour in the device's default time zone; this is true up to 12:59.
     */
    val isLiveTimeMorning: Boolean
        get() = Calendar.getInstance()[Calendar.HOUR_OF_DAY] < 13

    val isLiveTimeEvening: Boolean
        get() = Calendar.getInstance()[Calendar.HOUR_OF_DAY] > 13

    /**
     * Uses the default locale, unlike the rest, so the AM/PM marker follows the device language.
     */
    val currentDate: String
        get() = SimpleDateFormat("yyyy-MM-dd a", Locale.getDefault()).format(Date())
}
