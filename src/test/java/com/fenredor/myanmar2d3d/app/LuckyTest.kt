/*
 * Checks the Lucky tab against the same getLuckyNumber response it displays. The test builds the
 * expected strings from the response and passes them to settle together with a block that reads
 * the on-screen strings. These cover the lucky digits, the day rows with their bars, the pending
 * numbers, the chart values and the weekly numbers. It then taps each section title and expects
 * the 2D tab.
 */
package com.fenredor.myanmar2d3d.app

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.fenredor.myanmar2d3d.app.HomeCalendarTest.Companion.auth
import com.fenredor.myanmar2d3d.app.HomeCalendarTest.Companion.date
import com.fenredor.myanmar2d3d.app.HomeCalendarTest.Companion.openTab
import com.fenredor.myanmar2d3d.app.HomeCalendarTest.Companion.service
import com.fenredor.myanmar2d3d.app.HomeCalendarTest.Companion.settle
import com.fenredor.myanmar2d3d.app.HomeCalendarTest.Companion.texts
import com.github.mikephil.charting.charts.BarChart
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * A very tall screen lets the RecyclerView lay out a row for every day, because childCount only
 * counts rows that have been laid out.
 */
@Config(qualifiers = "w480dp-h3000dp")
class LuckyTest : AppTest() {

    // J7: Lucky shows the stand-in's lucky number, last 5 days with bars, pending numbers, 15-day bars and weekly numbers; each title opens the 2D tab.
    @Test
    fun lucky() {
        val (landing, tab) = openTab(R.id.nav_lucky, 2)
        // Fetches the data directly from the service so the expected values match what the screen
        // received.
        val data = service.getLuckyNumber(auth).blockingFirst().body()!!
        // An empty pending list is expected to show the "no missed numbers" label instead.
        val pending = data.pending_numbers!!.map { "$it" }.ifEmpty { listOf(landing.getString(R.string.label_no_missed_numbers)) }
        val weekly = data.sure_number!!
        val days = tab.findViewById<RecyclerView>(R.id.rvLast5Days2DResults)
        // The lucky number loses its spaces and is split into one character per view; for example,
        // "12 34" gives "1","2","3","4". Each day's bar progress is its two_d plus 30, so "45"
        // becomes 75.
        settle(data.lucky_number!!.replace(" ", "").map { "$it" } +
                data.last_5_days_2d!!.flatMap { listOf(date("d MMM", it.date), it.am?.two_d, it.pm?.two_d, "${it.am!!.two_d!!.toInt() + 30}", "${it.pm!!.two_d!!.toInt() + 30}") } +
                pending + data.last_15_days_numbers_group!!.map { "$it" } + weekly.primary!! + "${date("d MMM", weekly.date)} to ${date("d MMM", weekly.end_date)}") {
            texts(tab, R.id.tvLuckyNumber1, R.id.tvLuckyNumber2, R.id.tvLuckyNumber3, R.id.tvLuckyNumber4) +
                    (0 until days.childCount).map { days.getChildAt(it) }.flatMap {
                        // Each row yields its date, morning and evening texts, then the progress
                        // of its two bars.
                        texts(it, R.id.tvDate, R.id.tvMorning, R.id.tvEvening) + listOf(R.id.pbMorning, R.id.pbEvening).map { id -> "${it.findViewById<ProgressBar>(id).progress}" }
                    } +
                    AppHost.texts(tab.findViewById(R.id.tvPendingNumberEmpty)) + AppHost.texts(tab.findViewById(R.id.rvPendingNumber)) +
                    tab.findViewById<BarChart>(R.id.bcNumbersCount).data?.dataSets.orEmpty().flatMap { it.entries }.map { "${it.y.toInt()}" } +
                    texts(tab, R.id.tvLuckyNumberWeekly1, R.id.tvLuckyNumberWeekly2, R.id.tvLuckyNumberWeekly3, R.id.tvLuckyNumberWeekly4, R.id.tvLuckyNumberWeeklyDate)
        }
        val navigation = landing.findViewById<BottomNavigationView>(R.id.navigation)
        for (title in listOf(R.id.vgLast5DaysResultsTitle, R.id.vgMissedNumbersTitle, R.id.vgNumbersLast15DaysTitle)) {
            // Lucky is reselected before each title, because the previous title switched to the 2D
            // tab.
            landing.findViewById<View>(R.id.nav_lucky).performClick()
            tab.findViewById<View>(title).performClick()
            settle(R.id.nav_calender_2d to true) {
                // Both the selected navigation item and the visible "fragnav_tab_1" fragment must
                // show the 2D tab.
                navigation.selectedItemId to (landing.supportFragmentManager.findFragmentByTag("fragnav_tab_1")?.isVisible == true)
            }
        }
    }
}
