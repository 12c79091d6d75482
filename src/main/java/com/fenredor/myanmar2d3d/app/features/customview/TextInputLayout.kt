/*
 * Builds a compound input field: a label TextView, an EditText and an optional end icon, inflated
 * from R.layout.text_input_layout into this LinearLayout. Construction reads styled attributes
 * into private fields, and onFinishInflate then copies those fields onto the child views, so until
 * then the fields hold the pending configuration. Public setters update both the field and the
 * matching child view. setError swaps the label text, and any later edit calls hideError to
 * restore the label and hint. One caller-supplied TextWatcher is forwarded from an internal
 * watcher.
 */
package com.fenredor.myanmar2d3d.app.features.customview

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.text.method.TransformationMethod
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenredor.myanmar2d3d.app.R

class TextInputLayout : LinearLayout {

    private var background: Int = R.drawable.bg_white_round_corner_4
    private var hint: String? = ""
    private var hintColor: Int = 0
    private var label: String? = ""
    private var textAppearance: Int = 0
    private var drawable: Int = 0
    private var text: String? = ""
    private var textColor: Int = 0
    private var error: String? = ""
    private var isCursorVisible = true
    /**
     * Set only when maxLength is given; for example, maxLength 6 becomes a single LengthFilter(6),
     * so the EditText rejects a seventh character.
     */
    private var inputFilters: Array<InputFilter>? = null
    /**
     * A value of -1 in inputType, imeOptions and maxLines means the attribute was absent, and
     * onFinishInflate then leaves the EditText's own value untouched; an empty digits string plays
     * the same role.
     */
    private var inputType: Int = -1
    private var digits: String = ""
    private var imeOptions: Int = -1
    private var maxLines: Int = -1

    /**
     * Only one external watcher is kept, and addTextChangedListener replaces any earlier one.
     */
    private var textWatcher: TextWatcher? = null

    constructor(context: Context) : super(context, null) {
        init(context, null, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs, defStyleAttr, defStyleRes)
    }

    // Reads the attributes of R.styleable.TextInputLayout
    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        // Attributes are resolved against the given default style and style resource, so theme
        // values apply; the TypedArray is recycled before the layout is inflated.
        val arr =
            context.obtainStyledAttributes(attrs, R.styleable.TextInputLayout, defStyleAttr, defStyleRes)
        background =
            arr.getResourceId(R.styleable.TextInputLayout_android_background, R.drawable.bg_white_round_corner_4)
        hintColor =
            arr.getColor(R.styleable.TextInputLayout_hintColor, ContextCompat.getColor(context, R.color.grey))
        val textColorPrimary =
            arr.getColor(R.styleable.TextInputLayout_labelColor, ContextCompat.getColor(context, R.color.textColorPrimary))
        hint = arr.getString(R.styleable.TextInputLayout_hint)
        label = arr.getString(R.styleable.TextInputLayout_label)
        textAppearance = arr.getResourceId(R.styleable.TextInputLayout_android_textAppearance, -1)
        textColor = arr.getColor(R.styleable.TextInputLayout_textColor, ContextCompat.getColor(context, R.color.textColorPrimary))
        text = arr.getString(R.styleable.TextInputLayout_text)
        val errorColor = arr.getColor(R.styleable.TextInputLayout_errorColor, ContextCompat.getColor(context, R.color.error_color))
        error = arr.getString(R.styleable.TextInputLayout_error)
        // Assigning isEnabled here runs the overridden setEnabled before the layout is inflated,
        // which is why that override null-checks the EditText.
        isEnabled = arr.getBoolean(R.styleable.TextInputLayout_android_enabled, true)
        isFocusable = arr.getBoolean(R.styleable.TextInputLayout_android_focusable, true)
        isCursorVisible = arr.getBoolean(R.styleable.TextInputLayout_android_cursorVisible, true)
        drawable = arr.getResourceId(R.styleable.TextInputLayout_endDrawable, 0)
        // hasValue keeps the -1 sentinel when the attribute is missing, instead of storing a
        // default that would overwrite the EditText's own setting.
        if(arr.hasValue(R.styleable.TextInputLayout_android_inputType)){
            inputType = arr.getInt(R.styleable.TextInputLayout_android_inputType, -1)
        }
        if(arr.hasValue(R.styleable.TextInputLayout_android_digits)) {
            digits = arr.getString(R.styleable.TextInputLayout_android_digits) ?: ""
        }
        if(arr.hasValue(R.styleable.TextInputLayout_android_imeOptions)){
            imeOptions = arr.getInt(R.styleable.TextInputLayout_android_imeOptions, -1)
        }
        if(arr.hasValue(R.styleable.TextInputLayout_android_maxLength)){
            inputFilters = arrayOf(InputFilter.LengthFilter(arr.getInt(R.styleable.TextInputLayout_android_maxLength, 0)))
        }
        if(arr.hasValue(R.styleable.TextInputLayout_android_maxLines)){
            maxLines = arr.getInt(R.styleable.TextInputLayout_android_maxLines, 1)
        }
        arr.recycle()

        // Attaches the child views to this layout; llTextInputLayout, tv, edt and iv are looked up
        // from them by every later method.
        View.inflate(context, R.layout.text_input_layout, this)

    }

    /**
     * The fields gathered in init are applied to the children here, once inflation from XML has
     * finished.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        val llTextInputLayout = findViewById<LinearLayout>(R.id.llTextInputLayout)
        llTextInputLayout.background = ContextCompat.getDrawable(context, background)
        val tv = findViewById<TextView>(R.id.tv)
        tv.text = label
        // TextView.setTextAppearance(int) needs API 23, so older devices keep the appearance from
        // the layout.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            val edt = findViewById<EditText>(R.id.edt)
            edt.setTextAppearance(textAppearance)
        }

        // A drawable id of 0 means no end icon, so the ImageView is set to GONE and takes no space
        // rather than showing as an empty slot.
        if(drawable != 0){
            findViewById<ImageView>(R.id.iv).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv).setImageResource(drawable)
        } else {
            findViewById<ImageView>(R.id.iv).visibility = View.GONE
        }
        // The internal watcher clears any shown error on each edit before forwarding, so the
        // external watcher runs after the label has been restored.
        findViewById<EditText>(R.id.edt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                textWatcher?.beforeTextChanged(charSequence, start, count, after)
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                textWatcher?.onTextChanged(charSequence, start, before, count)
            }

            override fun afterTextChanged(editable: Editable) {
                hideError()
                textWatcher?.afterTextChanged(editable)
            }
        })
        findViewById<EditText>(R.id.edt).isEnabled = isEnabled
        findViewById<EditText>(R.id.edt).isFocusable = isFocusable
        // Focusability in touch mode follows the same flag, so a non-focusable field also ignores
        // focus from taps.
        findViewById<EditText>(R.id.edt).isFocusableInTouchMode = isFocusable
        findViewById<EditText>(R.id.edt).isCursorVisible = isCursorVisible
        if(inputType != -1){
            findViewById<EditText>(R.id.edt).inputType = inputType
        }
        if(digits != ""){
            // DigitsKeyListener limits typed characters to those in digits; for example,
            // "0123456789" accepts only numerals.
            findViewById<EditText>(R.id.edt).keyListener = DigitsKeyListener.getInstance(digits)
        }
        if(imeOptions != -1){
            findViewById<EditText>(R.id.edt).imeOptions = imeOptions
        }
        if(maxLines != -1){
            findViewById<EditText>(R.id.edt).maxLines = maxLines
        }
        if(inputFilters != null){
            inputFilters?.let {
                findViewById<EditText>(R.id.edt).filters = it
            }
        }
        findViewById<EditText>(R.id.edt).hint = hint
        // Setting the text fires the watcher chain, and the selection then puts the cursor after
        // the last character of the initial text.
        findViewById<EditText>(R.id.edt).setText(text)
        findViewById<EditText>(R.id.edt).setSelection(findViewById<EditText>(R.id.edt).text.length)
    }

    fun getHint(): String? {
        return hint
    }

    fun setHint(hint: String) {
        this.hint = hint
        findViewById<EditText>(R.id.edt).hint = hint
    }

    /**
     * Undoes setError by putting the label text back and reapplying the stored label color, hint
     * color and hint.
     */
    fun hideError(){
        findViewById<TextView>(R.id.tv).setTextColor(textColor)
        findViewById<TextView>(R.id.tv).text = label
        findViewById<EditText>(R.id.edt).setHintTextColor(hintColor)
        findViewById<EditText>(R.id.edt).hint = hint
    }

    /**
     * This also resets the label color. The new text triggers afterTextChanged, which calls
     * hideError.
     */
    fun setText(text: String){
        this.text = text
        findViewById<TextView>(R.id.tv).setTextColor(textColor)
        findViewById<EditText>(R.id.edt).setText(text)
        findViewById<EditText>(R.id.edt).setSelection(findViewById<EditText>(R.id.edt).text.length)
    }

    fun getText(): String  = findViewById<EditText>(R.id.edt).text.toString()

    /**
     * The message replaces the label text in the same TextView, and hideError or the next edit
     * brings the label back.
     */
    fun setError(error: String){
        this.error = error
        findViewById<TextView>(R.id.tv).text = error
    }

    fun getError() = error

    fun setInputType(inputType: Int){
        this.inputType = inputType
        findViewById<EditText>(R.id.edt).inputType = inputType
    }

    fun getInputType() = findViewById<EditText>(R.id.edt).inputType

    /**
     * After the display of the text changes, the cursor is put back at the end of the text.
     */
    fun setTransformationMethod(method: TransformationMethod?) {
        findViewById<EditText>(R.id.edt).transformationMethod = method
        findViewById<EditText>(R.id.edt).setSelection(findViewById<EditText>(R.id.edt).text.toString().length)
    }

    fun getTransformationMethod() = findViewById<EditText>(R.id.edt).transformationMethod

    /**
     * Although the name says add, this replaces the stored watcher, so only the latest one is
     * forwarded to.
     */
    fun addTextChangedListener(textWatcher: TextWatcher) {
        this.textWatcher = textWatcher
    }

    fun getEditText(): EditText {
        return findViewById<EditText>(R.id.edt)
    }

    /**
     * The listener is set on both the EditText and this layout, so taps on the field reach it as
     * well as taps elsewhere on the view.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        findViewById<EditText>(R.id.edt).setOnClickListener(l)
        super.setOnClickListener(l)
    }

    fun setDrawableOnClickListener(onClickListener: OnClickListener) {
        // The ImageView itself is passed to the listener as the clicked view.
        findViewById<ImageView>(R.id.iv).setOnClickListener { view ->
            onClickListener.onClick(view)
        }
    }

    fun setDrawable(drawable: Int){
        this.drawable = drawable

        // Only the image changes here, and the visibility stays as onFinishInflate left it.
        findViewById<ImageView>(R.id.iv).setImageResource(drawable)
    }

    fun setLabel(label: String){
        this.label = label
        findViewById<TextView>(R.id.tv).text = label
    }

    /**
     * The background is applied to the inner llTextInputLayout rather than to this view, and the
     * id is kept in background.
     */
    override fun setBackgroundResource(resId: Int) {
        this.background = resId
        findViewById<LinearLayout>(R.id.llTextInputLayout).background = ContextCompat.getDrawable(context, this.background)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The EditText is null when this runs from init before inflation, so the children are only
        // touched once they exist.
        if(findViewById<EditText>(R.id.edt) != null){
            if(enabled){
                findViewById<EditText>(R.id.edt).setTextColor(textColor)
                findViewById<ImageView>(R.id.iv).colorFilter = null
            } else {
                findViewById<EditText>(R.id.edt).setTextColor(textColor)
            }
        }
    }


}
