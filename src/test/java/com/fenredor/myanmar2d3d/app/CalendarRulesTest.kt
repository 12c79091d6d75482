/*
 * Checks calendar rules with fixed inputs rather than server data: the weekday-only layout of the
 * 2D month grid for chosen months, each DateTimeUtils conversion and its empty result on
 * unparsable input, and the offsets SpacesItemDecoration gives a three-column grid. The grid test
 * reuses HomeCalendarTest's openTab and settle, so it runs the app from the launcher.
 */
package com.fenredor.myanmar2d3d.app

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenredor.myanmar2d3d.app.HomeCalendarTest.Companion.openTab
import com.fenredor.myanmar2d3d.app.HomeCalendarTest.Companion.settle
import com.fenredor.myanmar2d3d.utils.DateTimeUtils
import com.fenredor.myanmar2d3d.utils.SpacesItemDecoration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.time.YearMonth
import java.util.GregorianCalendar

/**
 * The very tall screen lets the grid lay out every row, since the cells are read through
 * childCount and getChildAt, which see only laid-out children.
 */
@Config(qualifiers = "w480dp-h3000dp")
class CalendarRulesTest : AppTest() {

    // 2D month grid: weekdays only, after blank slots for the previous month's weekdays in the first week; leap February has the 29th.
    @Test
    fun monthGrid() {
        // Tab index 1 is the 2D calendar's fragment.
        val (_, tab) = openTab(R.id.nav_calender_2d, 1)
        val grid = tab.findViewById<RecyclerView>(R.id.rv)
        // shown tracks the month on screen; it starts at the current month and carries over
        // between cells calls, so each call steps only from where the last one left off.
        var shown = YearMonth.now()
        fun cells(month: YearMonth): List<String> {
            while (shown != month) {
                val back = shown > month
                tab.findViewById<View>(if (back) R.id.llPre else R.id.llNext).performClick()
                shown = if (back) shown.minusMonths(1) else shown.plusMonths(1)
            }
            // Blank slots are cells whose date text is not shown; they read as "" so the leading
            // padding can be compared.
            return (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.tvDate) }.map { if (it.isShown) it.text.toString() else "" }
        }
        fun days(vararg ranges: IntRange) = ranges.flatMap { it }.map { "$it" }
        // 1 January 2025 is a Wednesday, so Monday and Tuesday are two blanks before 1..3; later
        // weeks run Monday to Friday, skipping weekend days such as the 4th and 5th.
        settle(List(2) { "" } + days(1..3, 6..10, 13..17, 20..24, 27..31)) { cells(YearMonth.of(2025, 1)) }
        // February 2024 starts on a Thursday, giving three blanks, and as a leap month it ends on
        // the 29th.
        settle(List(3) { "" } + days(1..2, 5..9, 12..16, 19..23, 26..29)) { cells(YearMonth.of(2024, 2)) }
        // February 2023 starts on a Wednesday and stops at the 28th.
        settle(List(2) { "" } + days(1..3, 6..10, 13..17, 20..24, 27..28)) { cells(YearMonth.of(2023, 2)) }
        // May 2023 starts on a Monday, so there is no blank slot.
        settle(days(1..5, 8..12, 15..19, 22..26, 29..31)) { cells(YearMonth.of(2023, 5)) }
    }

    // DateTimeUtils: each conversion's output, and "" for input it cannot parse.
    @Test
    fun dateTimeUtils() {
        // GregorianCalendar months count from 0, so 1 is February; 29 February 2024 is a Thursday.
        val day = GregorianCalendar(2024, 1, 29)
        // Inputs use two date orders, day-first with dashes and ISO year-first; getMonthAsString
        // gives null for 13.
        assertEquals(listOf("29 Feb, 2:07 PM", "Thursday", "29 Feb", "29", "2", "29 Feb, 9:05 AM", "29 Feb, 2024", "Thursday, 29 Feb, 2024",
            "February", null, "2024-02-29", "29 Feb 2024", "2024-02-29"),
            listOf(DateTimeUtils.getUpdatedTime("29-02-2024 14:07:09"), DateTimeUtils.getDay("2024-02-29"), DateTimeUtils.getDateShort("2024-02-29"),
                DateTimeUtils.getDateOnly("2024-02-29"), DateTimeUtils.getHourOnly("2024-02-29 14:30"), DateTimeUtils.getDateTime("29-02-2024 09:05"),
                DateTimeUtils.getDate("2024-02-29"), DateTimeUtils.getDayDate("2024-02-29"), DateTimeUtils.getMonthAsString(2),
                DateTimeUtils.getMonthAsString(13), DateTimeUtils.formatDate(day), DateTimeUtils.formatDateFromPicker(day),
                DateTimeUtils.formatServerDate("29 Feb 2024")))
        // Each of these parsers takes one String, so a single list of references can feed them all
        // the same unparsable "-".
        val bad = listOf(DateTimeUtils::getUpdatedTime, DateTimeUtils::getDay, DateTimeUtils::getDateShort, DateTimeUtils::getDateOnly,
            DateTimeUtils::getHourOnly, DateTimeUtils::getDateTime, DateTimeUtils::getDate, DateTimeUtils::getDayDate, DateTimeUtils::formatServerDate)
        assertEquals(List(bad.size) { "" }, bad.map { it("-") })
    }

    // SpacesItemDecoration: equal gaps between a grid's items, with and without the outer edges.
    @Test
    fun spacesItemDecoration() {
        // Builds a 3-column grid 300 px wide holding six plain items in two rows, and reads the
        // offsets the decoration gives each child.
        fun offsets(includeEdge: Boolean): List<String> {
            val rv = RecyclerView(RuntimeEnvironment.getApplication())
            rv.layoutManager = GridLayoutManager(rv.context, 3)
            rv.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = 6
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            }
            // Measuring and laying out creates the children; getItemOffsets reads each child's
            // adapter position to find its column and row.
            rv.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
            rv.layout(0, 0, 300, 600)
            // Arguments are 3 columns and 30 px spacing.
            val decoration = SpacesItemDecoration(3, 30, includeEdge)
            return (0 until rv.childCount).map { Rect().apply { decoration.getItemOffsets(this, rv.getChildAt(it), rv, RecyclerView.State()) }.toShortString() }
        }
        // Rects read [left,top][right,bottom]. Without the edge, left and right add to 20 in every
        // column and neighbours meet with 20+10 or 10+20, a 30 px gap; only the second row gets a
        // top of 30.
        assertEquals(listOf("[0,0][20,0]", "[10,0][10,0]", "[20,0][0,0]", "[0,30][20,0]", "[10,30][10,0]", "[20,30][0,0]"), offsets(false))
        // With the edge, the outer sides also get 30 (30 left of column one, 30 right of column
        // three), inner gaps stay 30, the first row gets a top of 30 and each item a bottom of 30.
        assertEquals(listOf("[30,30][10,30]", "[20,30][20,30]", "[10,30][30,30]", "[30,0][10,30]", "[20,0][20,30]", "[10,0][30,30]"), offsets(true))
    }
}
