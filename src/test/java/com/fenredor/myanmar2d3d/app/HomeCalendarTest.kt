/*
 * Runs the app end to end against the ApiServer that AppTest starts, opening Landing's tabs and
 * comparing what Home, the 2D calendar and the 3D calendar show with what the same ApiService
 * returns when the test calls it directly. Expected values therefore come from the server's data,
 * not from literals. The companion's helpers are shared with CalendarRulesTest: openTab launches
 * and switches tabs, settle runs the looper until the screen matches and then asserts, and marked
 * detects the highlighted day or month by its background.
 */
package com.fenredor.myanmar2d3d.app

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fenredor.myanmar2d3d.BuildConfig
import com.fenredor.myanmar2d3d.app.features.calender2d.Calendar2DDateDialogFragment
import com.fenredor.myanmar2d3d.app.features.home.MyanmarLotteryActivity
import com.fenredor.myanmar2d3d.app.features.landing.LandingActivity
import com.fenredor.myanmar2d3d.app.features.more.MoreActivity
import com.fenredor.myanmar2d3d.data.model.Myanmar2D
import com.fenredor.myanmar2d3d.data.model.Myanmar2DDate
import com.fenredor.myanmar2d3d.data.network.service.ApiService
import okhttp3.Credentials
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.Year
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

/**
 * The very tall screen lets the grids and lists lay out every row, since cells are read through
 * childCount and getChildAt.
 */
@Config(qualifiers = "w480dp-h3000dp")
class HomeCalendarTest : AppTest() {

    companion object {
        /**
         * Built on each read from the BuildConfig credentials, as an HTTP Basic header value.
         */
        val auth: String get() = Credentials.basic(BuildConfig.USER_NAME, BuildConfig.PASSWORD)
        /**
         * Taken from the global Koin context on each read, so it is the ApiService the running app
         * uses; it exists only after the app has started.
         */
        val service: ApiService get() = GlobalContext.get().koin.get()

        /** Starts the app from the launcher and taps [item] on Landing's bottom bar: Landing and the view of tab [tab]. */
        fun openTab(item: Int, tab: Int): Pair<LandingActivity, View> {
            AppHost.launch()
            val landing = AppHost.next(LandingActivity::class.java)
            landing.findViewById<View>(item).performClick()
            return landing to landing.supportFragmentManager.findFragmentByTag("fragnav_tab_$tab")!!.requireView()
        }

        /** Runs the app until [actual] gives [expected] (10 s at most), then compares them. */
        fun <T> settle(expected: T, actual: () -> T) {
            // A timeout is swallowed so that the assertEquals below reports the expected and
            // actual values instead of a bare timeout.
            runCatching { AppHost.runUntil(10) { actual() == expected } }
            assertEquals(expected, actual())
        }

        fun texts(view: View, vararg ids: Int) = ids.map { view.findViewById<TextView>(it).text.toString() }

        /**
         * Formats an ISO date such as "2024-02-29" with a US-locale pattern; for example "EEEE"
         * gives "Thursday".
         */
        fun date(pattern: String, date: String?): String = DateTimeFormatter.ofPattern(pattern, Locale.US).format(LocalDate.parse(date))

        /**
         * The current day or month is shown by this bordered background resource.
         */
        fun marked(view: View) = shadowOf(view.background).createdFromResId == R.drawable.bg_white_border_primary_round_corner_4
    }

    /**
     * The ids follow the same order as the values twoD lists: date, then result, set, value,
     * modern and internet for the morning and then the evening.
     */
    private val twoDIds = intArrayOf(R.id.tvDate2d, R.id.tvResult2dM, R.id.tvSetM, R.id.tvValueM, R.id.tvModernM, R.id.tvInternetM,
        R.id.tvResult2dE, R.id.tvSetE, R.id.tvValueE, R.id.tvModernE, R.id.tvInternetE)

    private fun twoD(d: Myanmar2D) = listOf(date("EEEE, d MMM, yyyy", d.date), d.am?.two_d, d.am?.set, d.am?.`val`, d.am?.modern,
        d.am?.internet, d.pm?.two_d, d.pm?.set, d.pm?.`val`, d.pm?.modern, d.pm?.internet)

    /**
     * Each cell reads as its visible texts joined by spaces, plus "*" when its date box is marked;
     * blank slots read as "".
     */
    private fun cells(grid: RecyclerView) = (0 until grid.childCount).map { grid.getChildAt(it) }
        .map { AppHost.texts(it).joinToString(" ") + if (marked(it.findViewById(R.id.llDate))) "*" else "" }

    /** What the 2D grid must show for [month]: its weekdays with the stand-in's numbers, closed mark and today's mark. */
    private fun expected2D(month: YearMonth, data: List<Myanmar2DDate> = monthData(month)): List<String> {
        // Days with no entry in the data map to null and show only their day number.
        val days = data.associate { it.date to it.twoD }
        val closed = RuntimeEnvironment.getApplication().getString(R.string.item_label_closed)
        // Only Monday to Friday are kept, matching the weekday-only grid.
        return (1..month.lengthOfMonth()).map { month.atDay(it) }.filter { it.dayOfWeek < DayOfWeek.SATURDAY }.map {
            val d = days[it.toString()]
            (listOf("${it.dayOfMonth}") + when (d?.is_close_day) {
                null -> emptyList()
                true -> listOf(closed)
                false -> listOfNotNull(d.am?.two_d, d.pm?.two_d)
            }).joinToString(" ") + if (d?.is_current == true) "*" else ""
        }
    }

    /**
     * The month is requested as an unpadded date such as "2024-2-1"; blockingFirst waits for the
     * response.
     */
    private fun monthData(month: YearMonth) = service.getCalender2D(auth, "${month.year}-${month.monthValue}-1").blockingFirst().body()!!.data

    private fun monthTitle(m: YearMonth) = m.month.getDisplayName(TextStyle.FULL, Locale.US) + ", " + m.year

    // J4: Home shows the stand-in's 2D, 3D, Thai lottery, rates and articles; an article opens its link; Myanmar lottery opens its slideshow.
    @Test
    fun home() {
        val (_, home) = openTab(R.id.nav_home, 0)
        val data = service.getHome(auth).blockingFirst().body()!!
        val rate = data.price_rate!!
        val news = home.findViewById<RecyclerView>(R.id.rvNews)
        settle(listOf(data.twoD?.date, data.twoD?.am?.two_d, data.twoD?.pm?.two_d, data.threeD?.date, data.threeD?.three_d,
            data.thai_lottery?.name, data.thai_lottery?.prize, data.thai_lottery?.numbers?.joinToString(", "),
            "${rate.usd}", "${rate.sgd}", "${rate.thb}", "${rate.myr}", "${rate.gold_stone}", "${rate.gold_pal}") + data.articles!!.map { it.description }) {
            // The news list's visible texts must equal the article descriptions in order, so each
            // news row shows its description as its only visible text.
            texts(home, R.id.tv2DDate, R.id.tvMorning, R.id.tvEvening, R.id.tv3DDate, R.id.tv3D, R.id.tvThaiLotteryName, R.id.tvThaiLotteryPrize,
                R.id.tvThaiLotteryNumbers, R.id.tvUsd, R.id.tvSgd, R.id.tvThb, R.id.tvMyr, R.id.tvGoldStone, R.id.tvGoldPal) + AppHost.texts(news)
        }
        // Tapping the second article must start a view intent on that article's link.
        news.getChildAt(1).performClick()
        val link = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to data.articles!![1].link, link.action to link.dataString)

        home.findViewById<View>(R.id.tvMyanmarLottery).performClick()
        val slides = AppHost.next(MyanmarLotteryActivity::class.java)
        val images = service.getMyanmarLottery(auth).blockingFirst().body()!!.data!!.image!!
        val pager = slides.findViewById<ViewPager>(R.id.vpg)
        val position = slides.findViewById<TextView>(R.id.tvPosition)
        // The slideshow receives the image URLs as the "Images" extra, makes one page per image
        // and labels the first page "1/n".
        assertEquals(listOf(images, images.size, "1/${images.size}"),
            listOf(slides.intent.getStringArrayListExtra("Images"), pager.adapter!!.count, position.text.toString()))
        pager.currentItem = 1
        assertEquals("2/${images.size}", position.text.toString())
        slides.findViewById<View>(R.id.ivClose).performClick()
        assertTrue(slides.isFinishing)
    }

    // J5: the 2D calendar shows the month's weekday grid, steps months, opens an open day's dialog, lists days and opens More.
    @Test
    fun calendar2D() {
        val (landing, tab) = openTab(R.id.nav_calender_2d, 1)
        val grid = tab.findViewById<RecyclerView>(R.id.rv)
        val title = tab.findViewById<TextView>(R.id.tvMonth)
        val month = YearMonth.now()
        // Non-empty cells are kept so the leading blank slots drop out before comparing with
        // expected2D.
        settle(monthTitle(month) to expected2D(month)) { title.text.toString() to cells(grid).filter { it.isNotEmpty() } }

        tab.findViewById<View>(R.id.llPre).performClick()
        val previous = monthData(month.minusMonths(1))
        settle(monthTitle(month.minusMonths(1)) to expected2D(month.minusMonths(1), previous)) { title.text.toString() to cells(grid).filter { it.isNotEmpty() } }
        // Picks the previous month's first open day, so its cell has results and its dialog has
        // data to show.
        val day = previous.first { it.twoD.is_close_day == false }
        // The trailing space keeps day 1 from matching a cell that starts with 12 or 21.
        grid.getChildAt(cells(grid).indexOfFirst { it.startsWith("${LocalDate.parse(day.date).dayOfMonth} ") }).findViewById<View>(R.id.llDate).performClick()
        // The day dialog is found by its "2D" tag and must show that day's fields in twoDIds
        // order.
        settle(twoD(day.twoD)) { (landing.supportFragmentManager.findFragmentByTag("2D") as? Calendar2DDateDialogFragment)?.view?.let { texts(it, *twoDIds) } }

        // Two steps forward go from the previous month to the month after the current one.
        repeat(2) { tab.findViewById<View>(R.id.llNext).performClick() }
        settle(monthTitle(month.plusMonths(1)) to expected2D(month.plusMonths(1))) { title.text.toString() to cells(grid).filter { it.isNotEmpty() } }

        tab.findViewById<View>(R.id.ivListing).performClick()
        val list = tab.findViewById<RecyclerView>(R.id.rv2D)
        // The listing's first row must match the first record that get2d returns.
        settle(twoD(service.get2d(auth).blockingFirst().body()!!.data[0])) { list.getChildAt(0)?.let { texts(it, *twoDIds) } }

        tab.findViewById<View>(R.id.ivMenu).performClick()
        assertEquals(MoreActivity::class.java.name, shadowOf(landing).nextStartedActivity.component?.className)
    }

    // J6: the 3D calendar shows the year's twelve months with each draw's number and the current draw's month marked; steps years; lists draws.
    @Test
    fun calendar3D() {
        // Tab index 3 is the 3D calendar.
        val (_, tab) = openTab(R.id.nav_calender_3d, 3)
        val grid = tab.findViewById<RecyclerView>(R.id.rv3DCalender)
        val year = tab.findViewById<TextView>(R.id.tvYear)
        // Builds what the 3D grid must show for year y: each month's name followed by each draw's
        // day of month and number, with "*" when any draw in that month is the current one.
        fun expected(y: Int): Pair<String, List<String>> {
            val months = service.getCalender3D(auth, "$y-01-1").blockingFirst().body()!!.data
            return "$y" to (1..12).map { m ->
                val draws = months.first { it.month == m }.threeD
                (listOf(java.time.Month.of(m).getDisplayName(TextStyle.FULL, Locale.US)) + draws.flatMap { listOfNotNull(date("d", it.date), it.three_d) })
                    .joinToString(" ") + if (draws.any { it.is_current }) "*" else ""
            }
        }
        fun shown() = year.text.toString() to (0 until grid.childCount).map { grid.getChildAt(it) }
            .map { AppHost.texts(it).joinToString(" ") + if (marked(it.findViewById(R.id.llMonth))) "*" else "" }
        val now = Year.now().value
        // The grid opens on the current year.
        settle(expected(now)) { shown() }
        tab.findViewById<View>(R.id.llPre).performClick()
        settle(expected(now - 1)) { shown() }
        // A network error on the next year: Retry loads that year again.
        val current = expected(now)
        api.stop()
        // With the server down, stepping forward must show the network error dialog.
        tab.findViewById<View>(R.id.llNext).performClick()
        AppHost.runUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        // The field is replaced, so @After stops this new server.
        api = AppHost.startApi()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Retry loads the year the failed step asked for, which is the current year again.
        settle(current) { shown() }
        tab.findViewById<View>(R.id.llNext).performClick()
        settle(expected(now + 1)) { shown() }

        tab.findViewById<View>(R.id.ivListing).performClick()
        val list = tab.findViewById<RecyclerView>(R.id.rv3D)
        val draw = service.get3d(auth).blockingFirst().body()!!.data[0]
        // The first listing row shows the draw's weekday, its date and its number.
        settle(listOf(date("EEEE", draw.date), date("d MMM, yyyy", draw.date), draw.three_d)) {
            list.getChildAt(0)?.let { texts(it, R.id.tvDay3d, R.id.tvDate3d, R.id.tvResult3d) }
        }
    }
}
