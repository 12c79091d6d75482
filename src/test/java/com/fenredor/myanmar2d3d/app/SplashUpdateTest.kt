package com.fenredor.myanmar2d3d.app

import android.content.ComponentName
import android.content.DialogInterface
import android.content.IntentFilter
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.fenredor.myanmar2d3d.BuildConfig
import com.fenredor.myanmar2d3d.app.AppHost.runUntil
import com.fenredor.myanmar2d3d.app.AppHost.texts
import com.fenredor.myanmar2d3d.app.features.landing.LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit.MILLISECONDS

class SplashUpdateTest : SeedApp() {
    private val app = RuntimeEnvironment.getApplication()

    private fun dialogTexts() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { texts(it.window!!.decorView) }.orEmpty()

    private fun View.tap(id: Int) = findViewById<View>(id).let { assertTrue(it.isShown); it.performClick() }

    private fun updateDialog(): View {
        val splash = AppHost.launch()
        var view: View? = null
        runUntil { view = (splash.supportFragmentManager.findFragmentByTag("UpdateDialog") as DialogFragment?)?.view; view != null }
        return view!!
    }

    @Test // J1: version 14 (up to date) opens Landing 1.5 s after the check
    fun upToDateOpensLanding() {
        AppHost.launch()
        runUntil { ShadowDialog.getLatestDialog()?.isShowing == false }
        ShadowLooper.idleMainLooper(1400, MILLISECONDS)
        assertNull(shadowOf(app).nextStartedActivity)
        ShadowLooper.idleMainLooper(100, MILLISECONDS)
        AppHost.next(LandingActivity::class.java)
    }

    @Test // J1: a network error offers Retry; retried against a server that refuses, the error dialog shows
    fun networkErrorRetryThenServerError() {
        api.stop()
        AppHost.launch()
        runUntil { "Retry" in dialogTexts() }
        assertTrue("Oops!" in dialogTexts())
        serve(user = "someone")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        runUntil { "Sorry" in dialogTexts() }
        assertTrue("401 Unauthorized" in dialogTexts())
    }

    @Test // J1, J2: a newer version (15) shows the update dialog; Skip goes to Landing
    fun newerVersionShowsUpdateDialog() {
        serve("version_code" to 15)
        val view = updateDialog()
        assertTrue(texts(view).containsAll(listOf("A new version is ready", "Faster results and a new lucky screen. Update to get the latest features.")))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ivClose).visibility)
        view.tap(R.id.btnSkip)
        AppHost.next(LandingActivity::class.java)
    }

    @Test // J2: a forced update has no Skip or close, and keeps its text and that when Splash is recreated; Update opens the store's market: page
    fun forcedUpdateOpensStore() {
        serve("version_code" to 15, "force_update" to 1)
        val splash = AppHost.launcher()
        runUntil { splash.get().supportFragmentManager.findFragmentByTag("UpdateDialog") != null }
        splash.recreate()
        val view = splash.get().supportFragmentManager.fragments.first { it.tag == "UpdateDialog" }.requireView()
        assertTrue("A new version is ready" in texts(view))
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.btnSkip, R.id.ivClose).map { view.findViewById<View>(it).visibility })
        view.tap(R.id.btnUpdate)
        assertEquals("market://details?id=com.fenredor.myanmar2d3d.app", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test // J2: Download opens the APK link for this package (one holding "app": apk_url_red)
    fun downloadOpensApk() {
        serve("version_code" to 15)
        updateDialog().tap(R.id.btnDownload)
        assertEquals("https://service.example/download/app-red-release.apk", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test // J2: with no store app on the device, Update opens the store's https page
    fun updateWithoutStoreOpensWebPage() {
        serve("version_code" to 15)
        val view = updateDialog()
        val browser = ComponentName("browser", "browser.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter("android.intent.action.VIEW").apply { addCategory("android.intent.category.DEFAULT"); addDataScheme("https") })
        shadowOf(app).checkActivities(true)
        view.tap(R.id.btnUpdate)
        assertEquals("https://play.google.com/store/apps/details?id=com.fenredor.myanmar2d3d.app", shadowOf(app).nextStartedActivity.dataString)
    }
}
