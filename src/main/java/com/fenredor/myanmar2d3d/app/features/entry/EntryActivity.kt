/*
 * Drives a form screen that builds one of three kinds of request (2D, 3D, lucky number) from text
 * fields, spinners and date pickers. The type spinner decides which input group is shown and which
 * request the submit button builds. Every text change and spinner selection re-runs
 * isValidForSave, which enables submit only when the fields needed for that type are filled.
 * Submit pushes the request into one of three PublishSubjects exposed by the EntryView intent
 * methods, and results come back through render as EntryViewState values. Success closes the
 * screen after a confirmation dialog, while errors leave the form open and filled.
 */
package com.fenredor.myanmar2d3d.app.features.entry

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView

import androidx.appcompat.app.AlertDialog

import com.fenredor.myanmar2d3d.app.R
import com.fenredor.myanmar2d3d.app.base.BaseActivity
import com.fenredor.myanmar2d3d.data.model.Entry2DRequest
import com.fenredor.myanmar2d3d.data.model.Entry3DRequest
import com.fenredor.myanmar2d3d.data.model.EntryLuckyNumberRequest
import com.fenredor.myanmar2d3d.domain.viewstate.EntryViewState
import com.fenredor.myanmar2d3d.utils.DateTimeUtils

import io.reactivex.subjects.PublishSubject

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_data_entry.*

import org.koin.android.ext.android.inject

/**
 * Implements EntryView itself, so the three intent methods and render below form the contract this
 * activity offers to the presenter it supplies to BaseActivity.
 */
class EntryActivity: BaseActivity<EntryViewState, EntryView, EntryPresenter>(), EntryView {
    companion object {
        /**
         * Launches the screen with a plain intent and no extras, so nothing is preloaded from the
         * caller.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, EntryActivity::class.java))
        }
    }

    /**
     * There is one subject per request type. A PublishSubject delivers only items emitted after
     * subscription, so a submit made before anything subscribes is lost.
     */
    private val post2DEntryRelay = PublishSubject.create<Entry2DRequest>()
    private val post3DEntryRelay = PublishSubject.create<Entry3DRequest>()
    private val postLuckyNumberEntryRelay = PublishSubject.create<EntryLuckyNumberRequest>()
    /**
     * Stored as fields so setUp can read their counts. Both are nullable and assigned once in
     * setUp.
     */
    private var typeAdapter: TypeAdapter? = null
    private var timeAdapter: TypeAdapter? = null

    /**
     * Returns the same subject on every call, so all callers share one stream of 2D requests.
     */
    override fun post2DEntryIntent(): PublishSubject<Entry2DRequest> {
        return post2DEntryRelay
    }

    override fun post3DEntryIntent(): PublishSubject<Entry3DRequest> {
        return post3DEntryRelay
    }

    override fun postLuckyNumberEntryIntent(): PublishSubject<EntryLuckyNumberRequest> {
        return postLuckyNumberEntryRelay
    }

    /**
     * Returns the Koin-injected presenter. The by inject delegate is lazy, so the lookup runs the
     * first time this is called.
     */
    override fun createPresenter(): EntryPresenter {
        return mPresenter
    }

    private val mPresenter: EntryPresenter by inject()

    /**
     * Each form keeps its own Calendar, starting at the current date. Each picker therefore
     * reopens on the date last picked for its own form, not on a shared date.
     */
    private val my2DCalendar = Calendar.getInstance()
    private val my3DCalendar = Calendar.getInstance()
    private val myLuckyNumberCalendar = Calendar.getInstance()
    /**
     * These mirror the spinner positions: type 0 is 2D, 1 is 3D and 2 is lucky number, as the when
     * branches read them. Both start at 2 until a spinner listener reports a position, and a time
     * of 2 is rejected by the 2D check.
     */
    var selectedType = 2
    var selectedTime = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data_entry)
        setUp()
        actions()
    }

    /**
     * Sends each state to its renderer. Any other EntryViewState subtype is ignored.
     */
    override fun render(viewState: EntryViewState) {
        when (viewState) {
            is EntryViewState.Progress -> renderProgress()
            is EntryViewState.NetworkError -> renderNetworkError()
            is EntryViewState.Error -> renderError(viewState)
            is EntryViewState.Post3DEntrySuccess -> renderEntry3DSuccess()
            is EntryViewState.Post2DEntrySuccess -> renderEntry2DSuccess()
            is EntryViewState.PostLuckyNumberEntrySuccess -> renderLuckyNumberSuccess()
            else -> {}
        }
    }

    /**
     * Fills both spinners from string arrays and sets their first selection. This runs before
     * actions attaches the listeners, so selectedType and selectedTime keep their defaults until a
     * listener fires.
     */
    private fun setUp() {
        val type = resources.getStringArray(R.array.type)
        typeAdapter = TypeAdapter(this, R.layout.item_spinner, type)
        spType.adapter = typeAdapter
        spType.setSelection(typeAdapter?.count ?: 0)

        val times = resources.getStringArray(R.array.time_2d)
        timeAdapter = TypeAdapter(this, R.layout.item_spinner, times)
        spTime.adapter = timeAdapter
        spTime.setSelection(timeAdapter?.count ?: 0)
    }

    /**
     * Wires every control: spinners and text fields re-check validity, date fields open pickers,
     * and submit emits the request for the current type.
     */
    private fun actions() {
        ivBack.setOnClickListener {
            finish()
        }

        spType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Stored before the visibility switch so that isValidForSave below checks the
                // group just shown. A position outside 0..2 changes no visibility.
                selectedType = position
                when(position) {
                    0-> {
                        vgItem2D.visibility = View.VISIBLE
                        vgItem3D.visibility = View.GONE
                        vgItemLuckyNumbers.visibility = View.GONE
                        btnSubmit.visibility = View.VISIBLE
                    }
                    1-> {
                        vgItem3D.visibility = View.VISIBLE
                        vgItem2D.visibility = View.GONE
                        vgItemLuckyNumbers.visibility = View.GONE
                        btnSubmit.visibility = View.VISIBLE
                    }
                    2-> {
                        vgItem3D.visibility = View.GONE
                        vgItem2D.visibility = View.GONE
                        vgItemLuckyNumbers.visibility = View.VISIBLE
                        btnSubmit.visibility = View.VISIBLE
                    }
                }

                // Re-checked because switching type changes which fields count. For example,
                // moving from a filled 3D form to an empty 2D form disables the button.
                isValidForSave()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        spTime.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Only the 2D check reads selectedTime, but validity is re-checked whichever type
                // is active.
                selectedTime = position
                isValidForSave()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // The picker opens on the date held in my2DCalendar. Picking a date calls
        // listener2DatePickerDialog, which writes it into the field.
        til2DDate.setOnClickListener {
            DatePickerDialog(this, listener2DatePickerDialog,
                my2DCalendar.get(Calendar.YEAR),
                my2DCalendar.get(Calendar.MONTH),
                my2DCalendar.get(Calendar.DAY_OF_MONTH)).show()
        }

        til3DDate.setOnClickListener {
            DatePickerDialog(this, listener3DatePickerDialog,
                my3DCalendar.get(Calendar.YEAR),
                my3DCalendar.get(Calendar.MONTH),
                my3DCalendar.get(Calendar.DAY_OF_MONTH)).show()
        }

        tilLuckyNumberDate.setOnClickListener {
            DatePickerDialog(this, listenerLuckyNumberDatePickerDialog,
                myLuckyNumberCalendar.get(Calendar.YEAR),
                myLuckyNumberCalendar.get(Calendar.MONTH),
                myLuckyNumberCalendar.get(Calendar.DAY_OF_MONTH)).show()
        }

        // Each watcher only calls isValidForSave on a change. The date listeners never call
        // isValidForSave themselves, so re-validation after a date is picked relies on the
        // watchers added to the date fields further down.
        tilSecretCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isValidForSave()
            }
        })

        tilSet.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isValidForSave()
            }
        })

        tilInternet.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isValidForSave()
            }
        })

        tilModern.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isValidForSave()
            }
        })

        tilValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isValidForSave()
            }
        })

        til2DDate.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isValidForSave()
            }
        })

        til3DValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isValidForSave()
            }
        })

        til3DDate.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isValidForSave()
            }
        })

        tilLuckyNumberDate.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isValidForSave()
            }
        })

        tilLuckyNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isValidForSave()
            }
        })

        // Builds the request for the current selectedType from the fields of that group, and the
        // secret code goes into every type. Dates are shown in display form and pass through
        // formatServerDate on the way out.
        btnSubmit.setOnClickListener {
            when(selectedType) {
                0 -> {
                    // Arguments are positional, so their order has to follow Entry2DRequest's
                    // constructor.
                    post2DEntryRelay.onNext(
                        Entry2DRequest(
                                tilSecretCode.getText(),
                                DateTimeUtils.formatServerDate(til2DDate.getText()),
                                tilModern.getText(),
                                tilInternet.getText(),
                                convertServerTime(),
                                tilSet.getText(),
                                tilValue.getText()
                            )
                    )
                }
                // Only the code, the 3D date and the 3D value are sent, which are the same three
                // fields the 3D validity check requires.
                1 -> {
                    post3DEntryRelay.onNext(
                        Entry3DRequest(
                                tilSecretCode.getText(),
                                DateTimeUtils.formatServerDate(til3DDate.getText()),
                                til3DValue.getText()
                            )
                    )
                }

                2 -> {
                    postLuckyNumberEntryRelay.onNext(
                        EntryLuckyNumberRequest(
                                tilSecretCode.getText(),
                                DateTimeUtils.formatServerDate(tilLuckyNumberDate.getText()),
                                tilLuckyNumber.getText()
                            )
                    )
                }
            }
        }
    }

    /**
     * Reads the spinner directly rather than selectedTime. Position 0 gives "AM", and any other
     * position, including 2, gives "PM".
     */
    private fun convertServerTime(): String {
        return if (spTime.selectedItemPosition == 0) {
            "AM"
        } else {
            "PM"
        }
    }

    /**
     * Enables submit only when the fields the current type needs are non-empty. Any selectedType
     * outside 0..2 leaves the button unchanged.
     */
    private fun isValidForSave() {
        when(selectedType) {
            // For 2D, the code, internet, modern and date fields must be non-empty and the time
            // must not be at position 2. For example, all four filled with time at position 1
            // enables the button, while the same fields with time at 2 keep it disabled.
            0 -> {
                btnSubmit.isEnabled = tilSecretCode.getText().isNotEmpty()
                        && tilInternet.getText().isNotEmpty()
                        && tilModern.getText().isNotEmpty()
                        && til2DDate.getText().isNotEmpty()
                        && selectedTime != 2
            }
            1 -> {
                btnSubmit.isEnabled = tilSecretCode.getText().isNotEmpty()
                        && til3DValue.getText().isNotEmpty()
                        && til3DDate.getText().isNotEmpty()
            }

            // Lucky number needs the code, its own date and the number. The 2D and 3D fields are
            // ignored even if they still hold text.
            2 -> {
                btnSubmit.isEnabled = tilSecretCode.getText().isNotEmpty()
                        && tilLuckyNumberDate.getText().isNotEmpty()
                        && tilLuckyNumber.getText().isNotEmpty()
            }
        }
    }


    /**
     * DatePickerDialog reports a zero-based month, which is the same base Calendar.MONTH uses, so
     * the value is stored unchanged. For example, picking 5 March gives monthOfYear 2.
     */
    private val listener2DatePickerDialog =
        DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            my2DCalendar.set(Calendar.YEAR, year)
            my2DCalendar.set(Calendar.MONTH, monthOfYear)
            my2DCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            // Shows the picked date in display form. Submit later converts it with
            // formatServerDate.
            til2DDate.setText(DateTimeUtils.formatDateFromPicker(my2DCalendar))
        }

    /**
     * Same steps as the 2D listener, applied to the 3D calendar and date field.
     */
    private val listener3DatePickerDialog =
        DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            my3DCalendar.set(Calendar.YEAR, year)
            my3DCalendar.set(Calendar.MONTH, monthOfYear)
            my3DCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            til3DDate.setText(DateTimeUtils.formatDateFromPicker(my3DCalendar))
        }

    /**
     * Same steps as the 2D listener, applied to the lucky-number calendar and date field.
     */
    private val listenerLuckyNumberDatePickerDialog =
        DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            myLuckyNumberCalendar.set(Calendar.YEAR, year)
            myLuckyNumberCalendar.set(Calendar.MONTH, monthOfYear)
            myLuckyNumberCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            tilLuckyNumberDate.setText(DateTimeUtils.formatDateFromPicker(myLuckyNumberCalendar))
        }

    /**
     * Dismisses the progress dialog first, then shows the result dialog.
     */
    private fun renderEntry2DSuccess() {
        progressDialog.dismiss()
        val builder = AlertDialog.Builder(this)
        builder.setTitle(resources.getString(R.string.success))
        builder.setMessage(resources.getString(R.string.msg_2d))
        builder.setPositiveButton(resources.getString(R.string.ok),
            object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, id: Int) {
                    di.dismiss()
                    finish()
                }
            })

        val dialog = builder.create()
        // Because the dialog is not cancellable, back and outside touches are ignored, so OK is
        // the only way out and it also finishes the activity.
        dialog.setCancelable(false)
        dialog.show()
    }


    /**
     * Same flow as renderEntry2DSuccess, with the 3D message.
     */
    private fun renderEntry3DSuccess() {
        progressDialog.dismiss()
        val builder = AlertDialog.Builder(this)
        builder.setTitle(resources.getString(R.string.success))
        builder.setMessage(resources.getString(R.string.msg_3d))
        builder.setPositiveButton(resources.getString(R.string.ok),
            object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, id: Int) {
                    di.dismiss()
                    finish()
                }
            })

        val dialog = builder.create()
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Same flow as renderEntry2DSuccess, with the lucky-number message.
     */
    private fun renderLuckyNumberSuccess() {
        progressDialog.dismiss()
        val builder = AlertDialog.Builder(this)
        builder.setTitle(resources.getString(R.string.success))
        builder.setMessage(resources.getString(R.string.msg_lucky_number))
        builder.setPositiveButton(resources.getString(R.string.ok),
            object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, id: Int) {
                    di.dismiss()
                    finish()
                }
            })

        val dialog = builder.create()
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Shown when a request starts. Every other renderer dismisses it before showing its own
     * dialog.
     */
    private fun renderProgress() {
        progressDialog.show(this)
    }

    /**
     * Reports a network failure in a non-cancellable dialog without finishing the activity.
     */
    private fun renderNetworkError() {
        progressDialog.dismiss()
        val builder = AlertDialog.Builder(this)
        builder.setTitle(resources.getString(R.string.oops))
        builder.setMessage(resources.getString(R.string.error_message_network))
        builder.setPositiveButton(resources.getString(R.string.retry),
            object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, id: Int) {
                    // Retry only closes the dialog and re-sends nothing. The form stays filled, so
                    // the user retries by pressing submit again.
                    di.dismiss()
                }
            })

        val dialog = builder.create()
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Shows the throwable's localized message, which can be null, through the shared errorDialog.
     * The screen stays open.
     */
    private fun renderError(e: EntryViewState.Error) {
        progressDialog.dismiss()
        errorDialog.show(this, e.throwable.localizedMessage)
    }
}
