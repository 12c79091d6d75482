/*
 * Tests the More screen and the data-entry screen reached from it by a long press on the version
 * label. More is opened from the landing menu and checked for its version text, the notification
 * switch backed by InternalStorageManager, the update card, and the store and share intents. Entry
 * submits a lucky number three times: with a wrong code, with the API stopped, and then with the
 * right code after the API restarts. dialogShowing collects the full title, message and button
 * texts of each dialog.
 */
package com.fenredor.myanmar2d3d.app

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import com.fenredor.myanmar2d3d.app.features.entry.EntryActivity
import com.fenredor.myanmar2d3d.app.features.landing.LandingActivity
import com.fenredor.myanmar2d3d.app.features.more.MoreActivity
import com.fenredor.myanmar2d3d.data.storage.InternalStorageManager
import com.fenredor.myanmar2d3d.domain.repository.ApiRepository
import kotlinx.android.synthetic.main.activity_data_entry.*
import kotlinx.android.synthetic.main.fragment_more.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.android.ext.android.getKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MoreEntryTest : SeedApp() {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun landing(): LandingActivity {
        AppHost.launch()
        return AppHost.next(LandingActivity::class.java)
    }

    private fun openMore(landing: LandingActivity): MoreActivity {
        landing.findViewById<View>(R.id.ivMenu).performClick()
        return AppHost.next(MoreActivity::class.java)
    }

    /**
     * Waits until the latest dialog is showing and contains the given text, then returns all of
     * its texts so callers can compare the whole list.
     */
    private fun dialogShowing(text: String): List<String> {
        AppHost.runUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && text in AppHost.texts(it.window!!.decorView) } == true }
        return AppHost.texts(ShadowDialog.getLatestDialog().window!!.decorView)
    }

    // J9: version label, notification setting, update card for a newer version, store, share, long press to entry.
    @Test
    fun more() {
        val landing = landing()
        // The count taken before More opens lets the wait below detect a dialog that More shows
        // and then hides during its version check.
        val shown = ShadowDialog.getShownDialogs().size
        var more = openMore(landing)
        val storage = more.getKoin().get<InternalStorageManager>()
        AppHost.runUntil { ShadowDialog.getShownDialogs().size > shown && !ShadowDialog.getLatestDialog().isShowing }
        assertEquals("Version 1.1.2", more.tvVersion.text.toString())
        assertEquals(View.GONE, more.cvUpdate.visibility)
        assertTrue(more.swNotifications.isChecked)
        more.cvNotification.performClick()
        // One tap on the card turns off both the switch and the stored flag.
        assertFalse(more.swNotifications.isChecked || storage.notification)
        more.findViewById<View>(R.id.ivBack).performClick()

        // Serving version code 15 before reopening More makes the update card appear.
        serve("version_code" to 15)
        more = openMore(landing)
        AppHost.runUntil { more.cvUpdate.visibility == View.VISIBLE }
        assertEquals("Update to version 1.4.0", more.tvUpdateLabel.text.toString())
        // The switch still reflects the stored value set off earlier.
        assertFalse(more.swNotifications.isChecked)
        more.swNotifications.performClick()
        assertTrue(storage.notification)

        // The update card and Rate Us both open the same market URI.
        val store = "market://details?id=${more.packageName}"
        more.cvUpdate.performClick()
        assertEquals(store, shadowOf(app).nextStartedActivity.dataString)
        more.cvRateUs.performClick()
        assertEquals(store, shadowOf(app).nextStartedActivity.dataString)
        more.cvShareApp.performClick()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps an ACTION_SEND intent whose text carries the store link.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://play.google.com/store/apps/details?id=${more.packageName}"))
        // performLongClick returns true only when the long press was handled.
        assertTrue(more.tvVersion.performLongClick())
        AppHost.next(EntryActivity::class.java)
    }

    // J10: prompt, lucky-number entry refused, network error, then saved and held by the stand-in; OK closes.
    @Test
    fun entry() {
        val more = openMore(landing())
        more.tvVersion.performLongClick()
        val entry = AppHost.next(EntryActivity::class.java)
        // At first the spinner holds only its prompt.
        assertEquals(listOf("Select type"), AppHost.texts(entry.spType))
        entry.spType.setSelection(2)
        AppHost.runUntil { entry.vgItemLuckyNumbers.visibility == View.VISIBLE }
        entry.tilSecretCode.setText("wrong")
        entry.tilLuckyNumberDate.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePickerDialog months are zero-based, so (2001, 1, 3) is 3 Feb 2001, as the next
            // wait expects.
            updateDate(2001, 1, 3)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        AppHost.runUntil { entry.tilLuckyNumberDate.getText() == "3 Feb 2001" }
        // Submit stays disabled until a lucky number is typed.
        assertFalse(entry.btnSubmit.isEnabled)
        entry.tilLuckyNumber.setText("8642")
        assertTrue(entry.btnSubmit.isEnabled)
        entry.btnSubmit.performClick()
        // The wrong secret code is refused with a 403 shown in a "Sorry" dialog.
        assertEquals(listOf("Sorry", "403 Forbidden", "OK"), dialogShowing("Sorry"))
        ShadowDialog.getLatestDialog().dismiss()
        // With the API stopped, the same submit fails with the network error and offers Retry.
        api.stop()
        entry.btnSubmit.performClick()
        assertEquals(listOf("Oops!", entry.getString(R.string.error_message_network), "Retry"), dialogShowing("Oops!"))
        ShadowDialog.getLatestDialog().dismiss()
        // The new server is stored in the shared api field so that later uses reach this instance.
        api = AppHost.startApi()
        entry.tilSecretCode.setText("stub-2d3d-secret")
        entry.btnSubmit.performClick()
        assertEquals(listOf("Success", "The lucky number has been saved.", "OK"), dialogShowing("Success"))
        // The repository reads back the number that was just saved.
        assertEquals("8642", entry.getKoin().get<ApiRepository>().luckyNumber.blockingFirst().lucky_number)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.runUntil { entry.isFinishing }
    }
}
