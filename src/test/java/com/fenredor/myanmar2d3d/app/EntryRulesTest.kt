/*
 * Drives EntryActivity directly, without the splash and landing screens, against the ApiServer
 * that AppTest starts. entryForm walks the three entry types, checks when submit becomes enabled,
 * sends two 2D entries for one date and reads the stored day back through the app's own
 * ApiRepository. textInputLayoutAttributes checks how the custom TextInputLayout applies its
 * attributes to label, field and icon.
 */
package com.fenredor.myanmar2d3d.app

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.fenredor.myanmar2d3d.app.features.customview.TextInputLayout
import com.fenredor.myanmar2d3d.app.features.entry.EntryActivity
import com.fenredor.myanmar2d3d.domain.repository.ApiRepository
import kotlinx.android.synthetic.main.activity_data_entry.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.android.ext.android.getKoin
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class EntryRulesTest : AppTest() {

    /**
     * setup() runs create, start and resume, so the form is ready for input.
     */
    private fun open() = Robolectric.buildActivity(EntryActivity::class.java).setup().get()

    /**
     * Clicking the field opens the date picker; 3 February 2001 is picked (picker months start at
     * 0) and the test waits until the field shows it.
     */
    private fun EntryActivity.pickDate(field: TextInputLayout) {
        field.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(2001, 1, 3)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        AppHost.runUntil { field.getText() == "3 Feb 2001" }
    }

    private fun EntryActivity.submit2D() {
        btnSubmit.performClick()
        // Success is recognised by the text in the latest dialog's window; waiting for it means
        // the server call has finished.
        AppHost.runUntil { ShadowDialog.getLatestDialog().let { it.isShowing && "Success" in AppHost.texts(it.window!!.decorView) } }
        // Dismissing it keeps a later wait from matching this same, still-showing dialog.
        ShadowDialog.getLatestDialog().dismiss()
    }

    // TypeAdapter's hidden prompt; submit enabled per type on its required fields; 2D time sent as AM or PM.
    @Test
    fun entryForm() {
        val entry = open()
        // The spinners report 3 and 2 items because TypeAdapter leaves out each array's last item.
        assertEquals(listOf(3, 2), listOf(entry.spType.adapter.count, entry.spTime.adapter.count))
        entry.spType.setSelection(0)
        // Type 0 shows the 2D fields, and the time spinner still shows its hidden last item, the
        // "Select time" prompt.
        AppHost.runUntil { entry.vgItem2D.visibility == View.VISIBLE && AppHost.texts(entry.spTime) == listOf("Select time") }
        entry.tilSecretCode.setText("stub-2d3d-secret")
        entry.tilModern.setText("11")
        entry.tilInternet.setText("22")
        entry.tilSet.setText("1,234.56")
        entry.tilValue.setText("98,765.43")
        entry.pickDate(entry.til2DDate)
        // Every text field and the date are filled but no time is chosen, so submit stays off.
        assertFalse(entry.btnSubmit.isEnabled)
        entry.spTime.setSelection(0)
        AppHost.runUntil { entry.btnSubmit.isEnabled }
        // Clearing one required field disables submit at once, with no looper run in between.
        entry.tilInternet.setText("")
        assertFalse(entry.btnSubmit.isEnabled)
        entry.tilInternet.setText("22")
        // The first entry goes out with time 0, the morning.
        entry.submit2D()
        // The second entry uses time 1 with another set and value; modern and internet stay 11 and
        // 22.
        entry.spTime.setSelection(1)
        entry.tilSet.setText("1,111.11")
        entry.tilValue.setText("22,222.22")
        AppHost.runUntil { entry.spTime.selectedItemPosition == 1 }
        entry.submit2D()
        // Reads the stored day through the repository from the app's Koin; blockingFirst waits for
        // the first response. The morning holds the first entry's result, modern and internet, and
        // the evening holds the second entry's result.
        val day = entry.getKoin().get<ApiRepository>().getCalender2DByMonth("2001-02-03").blockingFirst().data.single().twoD
        assertEquals(listOf("65", "11", "22", "12"), listOf(day.am?.two_d, day.am?.modern, day.am?.internet, day.pm?.two_d))

        entry.spType.setSelection(1)
        AppHost.runUntil { entry.vgItem3D.visibility == View.VISIBLE }
        // Switching to 3D leaves submit off until both the value and the date are set.
        assertFalse(entry.btnSubmit.isEnabled)
        entry.til3DValue.setText("123")
        assertFalse(entry.btnSubmit.isEnabled)
        entry.pickDate(entry.til3DDate)
        assertTrue(entry.btnSubmit.isEnabled)

        entry.spType.setSelection(2)
        AppHost.runUntil { entry.vgItemLuckyNumbers.visibility == View.VISIBLE }
        // Lucky numbers need a date and a number; the date alone keeps submit off.
        entry.pickDate(entry.tilLuckyNumberDate)
        assertFalse(entry.btnSubmit.isEnabled)
        entry.tilLuckyNumber.setText("1234")
        assertTrue(entry.btnSubmit.isEnabled)
        // The secret code is required whatever the type, so clearing it disables submit.
        entry.tilSecretCode.setText("")
        assertFalse(entry.btnSubmit.isEnabled)
    }

    // TextInputLayout applies the attributes it reads to its label, field and end icon.
    @Test
    fun textInputLayoutAttributes() {
        val entry = open()
        fun TextInputLayout.label() = findViewById<TextView>(R.id.tv).text.toString()
        fun TextInputLayout.edt() = findViewById<EditText>(R.id.edt)
        fun TextInputLayout.icon() = findViewById<ImageView>(R.id.iv).visibility

        val secret = entry.tilSecretCode
        assertEquals(listOf(entry.getString(R.string.label_secret_code), entry.getString(R.string.hint_enter), ""),
                listOf(secret.label(), secret.edt().hint.toString(), secret.edt().text.toString()))
        // The secret code field is a password field and has no end icon.
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, secret.edt().inputType)
        assertEquals(View.GONE, secret.icon())

        val date = entry.til2DDate
        assertEquals(listOf(entry.getString(R.string.label_date), entry.getString(R.string.hint_pick_date)), listOf(date.label(), date.edt().hint.toString()))
        assertEquals(View.VISIBLE, date.icon())
        // The date field takes no typing: TYPE_NULL, not focusable, no cursor, so it is set only
        // through the picker.
        assertEquals(listOf(InputType.TYPE_NULL, false, false), listOf(date.edt().inputType, date.edt().isFocusable, date.edt().isCursorVisible))

        val modern = entry.tilModern.edt()
        assertEquals(InputType.TYPE_CLASS_NUMBER, modern.inputType)
        // The modern field accepts numbers only and at most two characters.
        assertEquals(2, (modern.filters.single() as InputFilter.LengthFilter).max)
        // The set field's key listener also works as a filter: of "1x2.,", the letter is dropped
        // and the digits, dot and comma remain.
        assertEquals("12.,", entry.tilSet.edt().keyListener.let { it as InputFilter }.filter("1x2.,", 0, 5, android.text.SpannedString(""), 0, 0).toString())
    }
}
