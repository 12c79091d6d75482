package com.fenredor.myanmar2d3d.app

import android.view.View
import androidx.fragment.app.DialogFragment
import com.fenredor.myanmar2d3d.app.features.landing.LandingActivity
import com.fenredor.myanmar2d3d.app.features.thailottery.ThaiLotteryFragment
import kotlinx.android.synthetic.main.fragment_thai_lottery.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

class ThaiLotteryTest : AppTest() {

    // J8: the latest draw by prize size, a winning and a losing search, a blank search.
    @Test
    fun thaiLottery() {
        AppHost.launch()
        val landing = AppHost.next(LandingActivity::class.java)
        landing.findViewById<View>(R.id.nav_thai_lottery).performClick()
        AppHost.runUntil { landing.supportFragmentManager.fragments.any { it is ThaiLotteryFragment && (it.rvSmall?.adapter?.itemCount ?: 0) > 0 } }
        val thai = landing.supportFragmentManager.fragments.first { it is ThaiLotteryFragment } as ThaiLotteryFragment
        val today = LocalDate.now()
        val draw = today.withDayOfMonth(if (today.dayOfMonth >= 16) 16 else 1)
        assertEquals(draw.format(DateTimeFormatter.ofPattern("d MMM, yyyy", Locale.US)), thai.tvDate.text.toString())
        assertEquals(View.VISIBLE, thai.cvCheck.visibility)
        assertEquals(listOf("First prize", "6,000,000", "482917"), AppHost.texts(thai.rvXLarge))
        assertEquals(listOf(listOf("First prize"), listOf("Prizes adjacent to the first", "First 3 digits", "Last 3 digits", "Last 2 digits"),
                listOf("Second prize", "Third prize"), listOf("Fourth prize", "Fifth prize")),
                listOf(thai.rvXLarge, thai.rvLarge, thai.rvMedium, thai.rvSmall).map { rv -> AppHost.texts(rv).filter { it.contains("prize", true) || it.endsWith("digits") } })

        fun search(number: String): List<String> {
            thai.edtSearch.setText(number)
            thai.ivSearch.performClick()
            AppHost.runUntil { thai.childFragmentManager.findFragmentByTag("ThaiLotteryResult")?.view?.isShown == true }
            val dialog = thai.childFragmentManager.findFragmentByTag("ThaiLotteryResult") as DialogFragment
            return AppHost.texts(dialog.requireView()).also {
                dialog.dismiss()
                AppHost.runUntil { thai.childFragmentManager.findFragmentByTag("ThaiLotteryResult") == null }
            }
        }
        val date = draw.toString()
        assertEquals(listOf("Congratulations! 482917 won in the draw of $date", "Your ticket number", "482917", "win\nFirst prize\n฿ 6,000,000"), search("482917"))
        assertEquals(listOf("Sorry, 000001 did not win in the draw of $date", "We can't find your ticket number", "Good luck next time."), search("000001"))

        thai.edtSearch.setText("  ")
        thai.ivSearch.performClick()
        assertEquals("  ", thai.edtSearch.text.toString())
        assertNull(thai.childFragmentManager.findFragmentByTag("ThaiLotteryResult"))
    }
}
