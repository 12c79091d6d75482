/*
 * Robolectric tests of the landing screen. Each test launches through AppHost, takes the next
 * started LandingActivity, and drives it with clicks, RxBus posts, back presses and main-looper
 * time. It then checks which tab fragment is visible, the Lucky badge, the exit toast and the
 * "Advertisement" dialog fragment. The tab() and tap() helpers are shared by every assertion about
 * tabs.
 */
package com.fenredor.myanmar2d3d.app

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fenredor.myanmar2d3d.app.AppHost.runUntil
import com.fenredor.myanmar2d3d.app.features.landing.LandingActivity
import com.fenredor.myanmar2d3d.data.model.NavigationEvent
import com.fenredor.myanmar2d3d.data.storage.InternalStorageManager
import com.fenredor.myanmar2d3d.utils.RxBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS

class LandingTest : SeedApp() {

    private fun landing(): LandingActivity {
        AppHost.launch()
        return AppHost.next(LandingActivity::class.java)
    }

    /**
     * single() throws unless exactly one fragment is visible, so every tab check also asserts that
     * only one tab is showing.
     */
    private fun LandingActivity.tab() = supportFragmentManager.fragments.single { it.isVisible }.javaClass.simpleName

    private fun LandingActivity.tap(id: Int) = findViewById<View>(id).performClick()

    @Test // J3: the five tabs switch by tap and by a NavigationEvent; the Lucky badge stays off that day once Lucky is opened; back returns Home, then toasts, then exits within 2 s
    fun tabsBadgeAndBack() {
        val landing = landing()
        val badge = landing.findViewById<View>(R.id.tvBadge)
        assertTrue(badge.isShown)
        // The order ends with Lucky and then Home, so after the loop Lucky has been opened and
        // Home is the visible tab.
        for ((id, tab) in listOf(R.id.nav_calender_2d to "Calender2DFragment", R.id.nav_calender_3d to "Calender3DFragment",
                R.id.nav_thai_lottery to "ThaiLotteryFragment", R.id.vgLucky to "LuckyFragment", R.id.nav_home to "HomeFragment")) {
            landing.tap(id)
            assertEquals(tab, landing.tab())
        }
        // The badge hid once Lucky was opened in the loop above.
        assertFalse(badge.isShown)
        // A second, separately built LandingActivity also starts with the badge GONE, so the
        // hidden state outlives this one instance.
        assertEquals(View.GONE, Robolectric.buildActivity(LandingActivity::class.java).setup().get().findViewById<View>(R.id.tvBadge).visibility)
        RxBus.get().post(NavigationEvent(3))
        // The event goes through RxBus, so the test waits for the 3D tab rather than asserting at
        // once.
        runUntil { landing.tab() == "Calender3DFragment" }
        // Back from a tab other than Home switches to Home; it neither toasts nor finishes.
        landing.onBackPressed()
        assertEquals("HomeFragment", landing.tab())
        landing.onBackPressed()
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast())
        // 2001 ms passes the 2 s window, so the next back press counts as a first press again and
        // only toasts.
        ShadowLooper.idleMainLooper(2001, MILLISECONDS)
        landing.onBackPressed()
        assertFalse(landing.isFinishing)
        landing.onBackPressed()
        assertTrue(landing.isFinishing)
    }

    @Test // J3: a stored version with show_popup 1 shows its popup advertisement: "Skip N" counts down, a tap opens its link, close dismisses it
    fun popupAdvertisement() {
        serve("show_popup" to 1)
        val landing = landing()
        val view = (landing.supportFragmentManager.findFragmentByTag("Advertisement") as DialogFragment).requireView()
        val skip = view.findViewById<TextView>(R.id.tvSkip)
        // The countdown starts at 5 and drops by one for each 1000 ms of main-looper time.
        assertEquals("Skip 5", skip.text)
        ShadowLooper.idleMainLooper(1000, MILLISECONDS)
        assertEquals("Skip 4", skip.text)
        view.findViewById<View>(R.id.iv).performClick()
        assertEquals("https://service.example/ads/gold-shop", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
        view.findViewById<View>(R.id.llClose).performClick()
        // Idling the looper lets the dismissal run before the fragment lookup.
        ShadowLooper.idleMainLooper()
        assertNull(landing.supportFragmentManager.findFragmentByTag("Advertisement"))
    }

    @Test // J3: a popup advertisement without images shows its fallback; its countdown may end while Landing is in the background
    fun popupAdvertisementWithoutImagesInBackground() {
        serve("show_popup" to 1)
        landing()
        val storage = GlobalContext.get().koin.get<InternalStorageManager>()
        // The stored version is rewritten with no images before a new LandingActivity is built, so
        // that activity reads the imageless popup.
        storage.saveAppVersion(storage.getAppVersion()!!.let { it.copy(popUpAds = it.popUpAds!!.copy(images = emptyList())) })
        val controller = Robolectric.buildActivity(LandingActivity::class.java).setup()
        assertTrue((controller.get().supportFragmentManager.findFragmentByTag("Advertisement") as DialogFragment).requireView().isShown)
        // This moves the activity to the background with its state saved, so the countdown ends
        // while it is stopped.
        controller.pause().saveInstanceState(Bundle()).stop()
        // 6 s covers the full countdown that starts at "Skip 5".
        ShadowLooper.idleMainLooper(6, SECONDS)
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("Advertisement"))
    }
}
