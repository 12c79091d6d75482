package com.fenredor.myanmar2d3d.app.features.advertisement

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.fenredor.myanmar2d3d.app.R
import com.fenredor.myanmar2d3d.app.base.BaseDialogFragment
import com.fenredor.myanmar2d3d.data.model.Advertisement
import com.fenredor.myanmar2d3d.utils.URLViewUtils

class AdvertisementDialogFragment : BaseDialogFragment() {

    /**
     * Kept in the arguments, so the dialog still has it when the system recreates it.
     */
    private val item: Advertisement?
        get() = arguments?.getSerializable(ADVERTISEMENT) as Advertisement?

    /**
     * Runs 5000 ms and ticks about every 1000 ms, then dismisses the dialog on its own, also when
     * the countdown ends after the activity's state is saved.
     */
    private val timer: CountDownTimer = object : CountDownTimer(5000, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            // The +1 rounds up, so 4300 ms left shows "Skip 5" and 300 ms shows "Skip 1".
            requireView().findViewById<TextView>(R.id.tvSkip).text = "Skip ${(millisUntilFinished / 1000) + 1}"
        }

        override fun onFinish() {
            dismissAllowingStateLoss()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_advertisement, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Started only once the view exists, because onTick reads it through requireView().
        timer.start()
    }

    override fun onStart() {
        super.onStart()
        context?.let {
            // A null advertisement or an empty images list gives Glide a null model, which shows the
            // error drawable.
            Glide.with(it).load(item?.images?.firstOrNull()).error(R.drawable.ic_app_icon_white).into(requireView().findViewById<ImageView>(R.id.iv))
        }
        actions()
    }

    private fun actions() {
        requireView().findViewById<LinearLayout>(R.id.llClose).setOnClickListener {
            timer.cancel()
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.iv).setOnClickListener {
            context?.let {
                item?.link?.let { link -> URLViewUtils.showURL(it, link) }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops ticks from reaching requireView() after the view is gone, where it would throw.
        timer.cancel()
    }

    companion object {
        private const val ADVERTISEMENT = "advertisement"

        /**
         * A null advertisement is accepted; the image then falls back and tapping it does nothing.
         */
        fun newInstance(advertisement: Advertisement?): AdvertisementDialogFragment {
            val fragment = AdvertisementDialogFragment()
            fragment.arguments = Bundle().apply { putSerializable(ADVERTISEMENT, advertisement) }
            return fragment
        }

    }

}
