/*
 * Shows an update prompt built from an AppVersion that newInstance stores in the arguments. On
 * every start, setup fills in the title and message and shows the download button only when the
 * APK link for this package's variant is present. It also shows skip and close unless force_update
 * is 1, and actions then attaches the click handlers. Every way out dismisses the dialog and
 * finishes the activity's task before it opens the store, the APK link or the landing screen.
 */
package com.fenredor.myanmar2d3d.app.features.update

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.fenredor.myanmar2d3d.app.R
import com.fenredor.myanmar2d3d.app.base.BaseDialogFragment
import com.fenredor.myanmar2d3d.app.features.landing.LandingActivity
import com.fenredor.myanmar2d3d.data.model.AppVersion

class UpdateDialogFragment : BaseDialogFragment() {
    /**
     * Kept in the arguments, so the dialog still has it when the system recreates it.
     */
    private val appVersion: AppVersion?
        get() = arguments?.getSerializable(APP_VERSION) as AppVersion?

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_update, container, false)


    /**
     * Both steps run on each onStart, so the texts are refilled and the listeners are set again
     * when the dialog comes back to the foreground; requireView works here because onCreateView
     * has already returned the view.
     */
    override fun onStart() {
        super.onStart()
        setup()
        actions()
    }

    private fun setup() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = appVersion?.title
        requireView().findViewById<TextView>(R.id.tvMessage).text = appVersion?.description
        // Packages containing "app" use the "red" APK download link
        if(activity?.packageName?.contains("app",true) == true) {
            // This code only ever makes the button visible and never hides it.
            if (!appVersion?.apk_url_red.isNullOrBlank()) {
                requireView().findViewById<Button>(R.id.btnDownload).visibility = View.VISIBLE
            }
        }else{
            if (!appVersion?.apk_url.isNullOrBlank()) {
                requireView().findViewById<Button>(R.id.btnDownload).visibility = View.VISIBLE
            }
        }
        // Any value but 1, including a null appVersion or null field, shows skip and close; with 1
        // both are left as the layout defines them.
        if (appVersion?.force_update != 1) {
            requireView().findViewById<Button>(R.id.btnSkip).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivClose).visibility = View.VISIBLE
        }
    }

    private fun actions() {
        // The dialog is dismissed and the task finished before startActivity, so nothing from the
        // old task remains behind the store page.
        requireView().findViewById<Button>(R.id.btnUpdate).setOnClickListener {
            dismiss()
            val appPackageName = activity?.packageName
            try {
                activity?.finishAffinity()
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
            } catch (anfe: ActivityNotFoundException) {
                activity?.finishAffinity()
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
            }
        }
        requireView().findViewById<Button>(R.id.btnDownload).setOnClickListener {
            // This repeats the package check from setup, so the link opened is the same one whose
            // presence made the button visible.
            if(activity?.packageName?.contains("app",true) == true){
                if (!appVersion?.apk_url_red.isNullOrBlank()) {
                    dismiss()
                    activity?.finishAffinity()
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(appVersion?.apk_url_red)
                    startActivity(intent)
                }
            }else{
                if (!appVersion?.apk_url.isNullOrBlank()) {
                    dismiss()
                    activity?.finishAffinity()
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(appVersion?.apk_url)
                    startActivity(intent)
                }
            }
        }
        requireView().findViewById<Button>(R.id.btnSkip).setOnClickListener {
            goToLanding()
        }
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            goToLanding()
        }
    }

    private fun goToLanding() {
        // The context is taken before dismiss and finishAffinity so it is still available for the
        // start call; if the fragment is already detached, nothing happens.
        val context = this.context ?: return
        this.dismiss()
        activity?.finishAffinity()
        LandingActivity.start(context)
    }

    companion object {
        private const val APP_VERSION = "appVersion"

        /**
         * The AppVersion is put in the arguments rather than a field so that the appVersion getter
         * can read it back.
         */
        fun newInstance(appVersion: AppVersion) = UpdateDialogFragment().apply {
            arguments = Bundle().apply { putSerializable(APP_VERSION, appVersion) }
        }
    }
}
