/*
 * Shows one day's 2D results in a dialog. newInstance stores the Myanmar2D in the fragment
 * arguments, and the twoD getter reads it back on every access. On each onStart, setup fills the
 * date and the morning and evening set, value, modern, internet and result fields, using hint
 * strings where data is missing. Then actions wires the close icon to dismiss the dialog.
 */
package com.fenredor.myanmar2d3d.app.features.calender2d

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fenredor.myanmar2d3d.app.R
import com.fenredor.myanmar2d3d.app.base.BaseDialogFragment
import com.fenredor.myanmar2d3d.data.model.Myanmar2D
import com.fenredor.myanmar2d3d.utils.DateTimeUtils

class Calendar2DDateDialogFragment : BaseDialogFragment() {

    /**
     * Kept in the arguments, so the dialog still has it when the system recreates it.
     */
    private val twoD: Myanmar2D?
        get() = arguments?.getSerializable(TWO_D) as Myanmar2D?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_2d, container, false)
    }

    /**
     * Both steps need the view, which exists by onStart, and they run again each time the dialog
     * starts again.
     */
    override fun onStart() {
        super.onStart()
        setup()
        actions()
    }

    private fun setup() {
        // A missing date falls back to the hint string, and that hint is still passed through
        // DateTimeUtils.getDayDate like a real date.
        requireView().findViewById<TextView>(R.id.tvDate2d).text = DateTimeUtils.getDayDate(twoD?.date ?: getString(R.string.hint_date))
        requireView().findViewById<TextView>(R.id.tvSetM).text = this.twoD?.am?.set ?: getString(R.string.hint_set_value)
        requireView().findViewById<TextView>(R.id.tvValueM).text = this.twoD?.am?.`val` ?: getString(R.string.hint_set_value)
        requireView().findViewById<TextView>(R.id.tvSetE).text = this.twoD?.pm?.set ?: getString(R.string.hint_set_value)
        requireView().findViewById<TextView>(R.id.tvValueE).text = this.twoD?.pm?.`val` ?: getString(R.string.hint_set_value)
        // The M views read the am half and the E views read the pm half; a missing half or field
        // shows the 2D hint instead.
        requireView().findViewById<TextView>(R.id.tvModernM).text = this.twoD?.am?.modern ?: getString(R.string.hint_2d)
        requireView().findViewById<TextView>(R.id.tvInternetM).text = this.twoD?.am?.internet ?: getString(R.string.hint_2d)
        requireView().findViewById<TextView>(R.id.tvModernE).text = this.twoD?.pm?.modern ?: getString(R.string.hint_2d)
        requireView().findViewById<TextView>(R.id.tvInternetE).text = this.twoD?.pm?.internet ?: getString(R.string.hint_2d)
        requireView().findViewById<TextView>(R.id.tvResult2dM).text = this.twoD?.am?.two_d ?: getString(R.string.hint_2d)
        requireView().findViewById<TextView>(R.id.tvResult2dE).text = this.twoD?.pm?.two_d ?: getString(R.string.hint_2d)
    }

    private fun actions() {
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }

    companion object {
        private const val TWO_D = "twoD"

        /**
         * The parameter is non-null, yet the twoD getter still treats the value as nullable
         * because the arguments may be absent.
         */
        fun newInstance(twoD: Myanmar2D): Calendar2DDateDialogFragment {
            val fragment = Calendar2DDateDialogFragment()
            fragment.arguments = Bundle().apply { putSerializable(TWO_D, twoD) }
            return fragment
        }

    }

}
