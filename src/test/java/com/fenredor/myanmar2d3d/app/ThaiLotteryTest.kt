/*
 * Exercises the Thai lottery tab of LandingActivity under Robolectric: after the tab's nav item is
 * clicked, AppHost.runUntil waits for the fragment's result lists to fill, and the texts
 * AppHost.texts gathers from its views are compared with the expected draw. The first test also
 * renders the fragment again with a prize list fetched from HomeCalendarTest.service and runs
 * searches that open and close the dialog tagged ThaiLotteryResult in the fragment's child
 * fragment manager. The second test sends two searches back to back, then takes Landing through a
 * stop and restart and a recreate, checking the dialogs after each step.
 */
package com.fenredor.myanmar2d3d.app

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.fenredor.myanmar2d3d.app.features.landing.LandingActivity
import com.fenredor.myanmar2d3d.app.features.thailottery.ThaiLotteryFragment
import com.fenredor.myanmar2d3d.domain.viewstate.ThaiLotteryViewState
import kotlinx.android.synthetic.main.fragment_thai_lottery.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowLooper
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

class ThaiLotteryTest : AppTest() {

    /** The latest draw's day: the 1st or the 16th. */
    private val draw = LocalDate.now().let { it.withDayOfMonth(if (it.dayOfMonth >= 16) 16 else 1) }
    /**
     * Texts expected in the dialog for a winning search of 482917, in the order AppHost.texts
     * returns them; both tests compare against this list.
     */
    private val won = listOf("Congratulations! 482917 won in the draw of $draw", "Your ticket number", "482917", "win\nFirst prize\n฿ 6,000,000")

    // J8: the latest draw by prize size, a winning and a losing search, a blank search.
    @Test
    fun thaiLottery() {
        AppHost.launch()
        val landing = AppHost.next(LandingActivity::class.java)
        landing.findViewById<View>(R.id.nav_thai_lottery).performClick()
        // The safe calls are needed because rvSmall is null until the fragment's view exists; a
        // filled rvSmall is taken as the sign that the result has been bound.
        AppHost.runUntil { landing.supportFragmentManager.fragments.any { it is ThaiLotteryFragment && (it.rvSmall?.adapter?.itemCount ?: 0) > 0 } }
        val thai = landing.supportFragmentManager.fragments.first { it is ThaiLotteryFragment } as ThaiLotteryFragment
        // Locale.US keeps the month abbreviation in English whatever the host's default locale is.
        assertEquals(draw.format(DateTimeFormatter.ofPattern("d MMM, yyyy", Locale.US)), thai.tvDate.text.toString())
        assertEquals(View.VISIBLE, thai.cvCheck.visibility)
        assertEquals(listOf("First prize", "6,000,000", "482917"), AppHost.texts(thai.rvXLarge))
        // Only texts containing "prize" (any case) or ending in "digits" are kept, so amounts and
        // numbers drop out and just the headings of each size group are compared.
        assertEquals(listOf(listOf("First prize"), listOf("Prizes adjacent to the first", "First 3 digits", "Last 3 digits", "Last 2 digits"),
                listOf("Second prize", "Third prize"), listOf("Fourth prize", "Fifth prize")),
                listOf(thai.rvXLarge, thai.rvLarge, thai.rvMedium, thai.rvSmall).map { rv -> AppHost.texts(rv).filter { it.contains("prize", true) || it.endsWith("digits") } })
        // Each small prize row shows its own numbers, also when a new result binds the rows again.
        fun smallRows() = (0 until thai.rvSmall.childCount).map { thai.rvSmall.getChildAt(it).findViewById<RecyclerView>(R.id.rvNumbers).adapter!!.itemCount }
        // Counts the items in each rvSmall row's inner rvNumbers list; the first row holds 8
        // numbers and the second 9.
        assertEquals(listOf(8, 9), smallRows())
        // blockingFirst waits for the first response, and the two !! fail the test if it has no
        // body or no data.
        val lottery = HomeCalendarTest.service.getThaiLottery(HomeCalendarTest.auth).blockingFirst().body()!!.data!!
        // Reversing the prizes swaps the two small rows, so the counts must become 9, 8; an inner
        // adapter still holding the numbers of its earlier binding would leave them at 8, 9.
        thai.render(ThaiLotteryViewState.ThaiLotteryResult(lottery.copy(prize = lottery.prize!!.reversed())))
        HomeCalendarTest.settle(listOf(9, 8)) { smallRows() }

        // Types the number, clicks search, reads the dialog's texts, then dismisses it and waits
        // for its removal, so the next search never finds this dialog under the same tag.
        fun search(number: String): List<String> {
            thai.edtSearch.setText(number)
            thai.ivSearch.performClick()
            // Waits for the dialog's view to be shown, not just for the fragment to exist, since
            // the fragment can be added before its view is attached.
            AppHost.runUntil { thai.childFragmentManager.findFragmentByTag("ThaiLotteryResult")?.view?.isShown == true }
            val dialog = thai.childFragmentManager.findFragmentByTag("ThaiLotteryResult") as DialogFragment
            return AppHost.texts(dialog.requireView()).also {
                dialog.dismiss()
                AppHost.runUntil { thai.childFragmentManager.findFragmentByTag("ThaiLotteryResult") == null }
            }
        }
        assertEquals(won, search("482917"))
        assertEquals(listOf("Sorry, 000001 did not win in the draw of $draw", "We can't find your ticket number", "Good luck next time."), search("000001"))

        // Two spaces count as an empty query: the text stays as typed and no dialog is added.
        thai.edtSearch.setText("  ")
        thai.ivSearch.performClick()
        assertEquals("  ", thai.edtSearch.text.toString())
        assertNull(thai.childFragmentManager.findFragmentByTag("ThaiLotteryResult"))
    }

    // J8: of two searches sent at once, the last one's result shows, with its number; it does not open again when Landing
    // comes back to the front, and keeps its texts when Landing is recreated.
    @Test
    fun resultDialog() {
        AppHost.launch()
        // A controller rather than the activity, so the test can later drive Landing's lifecycle.
        val landing = AppHost.nextController(LandingActivity::class.java)
        // Looked up by tag on every call because recreate builds a new activity and fragments, and
        // a kept reference would point to the old ones.
        fun thai() = landing.get().supportFragmentManager.findFragmentByTag("fragnav_tab_4") as ThaiLotteryFragment
        // Dialogs whose view is not created yet are left out.
        fun dialogs() = thai().childFragmentManager.fragments.filter { it.tag == "ThaiLotteryResult" }.mapNotNull { it.view?.let(AppHost::texts) }
        landing.get().findViewById<View>(R.id.nav_thai_lottery).performClick()
        AppHost.runUntil { (thai().rvSmall?.adapter?.itemCount ?: 0) > 0 }
        // The losing number goes first and the winning one last, with no waiting in between.
        for (number in listOf("000001", "482917")) {
            thai().edtSearch.setText(number)
            thai().ivSearch.performClick()
        }
        AppHost.runUntil { won in dialogs() }
        // Gives a second dialog a bounded chance to appear; runCatching keeps the expected timeout
        // from ending the test, leaving the decision to the assertion below.
        runCatching { AppHost.runUntil(2) { dialogs().size > 1 } }
        assertEquals(listOf(won), dialogs())
        // Brings Landing back to the front; idleMainLooper then runs any posted work, so a dialog
        // shown again on resume would be counted.
        landing.pause().stop().restart().resume()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(won), dialogs())
        // After recreate, dialogs() finds the rebuilt fragment by its tag, and the restored dialog
        // must still show the winning texts.
        landing.recreate()
        assertEquals(listOf(won), dialogs())
    }
}
