/*
 * Drives the More screen: on each start it pushes a version-check signal into a PublishSubject
 * that the presenter reads as an intent, and the resulting view states come back through render. A
 * progress state shows a dialog. Error states dismiss it and show an alert. A result reveals the
 * update card when the remote version code exceeds this build's. The notification switch is loaded
 * from and written to InternalStorageManager, and the other cards open the Play Store listing, a
 * share chooser or EntryActivity.
 */
package com.fenredor.myanmar2d3d.app.features.more

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.fenredor.myanmar2d3d.BuildConfig
import com.fenredor.myanmar2d3d.app.R
import com.fenredor.myanmar2d3d.app.base.BaseFragment
import com.fenredor.myanmar2d3d.app.features.entry.EntryActivity
import com.fenredor.myanmar2d3d.data.storage.InternalStorageManager
import com.fenredor.myanmar2d3d.domain.viewstate.MoreViewState
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_more.*
import org.koin.android.ext.android.inject

class MoreFragment : BaseFragment<MoreViewState, MoreView, MorePresenter>(), MoreView {

    /**
     * A PublishSubject keeps no backlog, so an item sent while the presenter is not subscribed is
     * lost; onStart and the network-error Retry button are its only emitters.
     */
    private val checkVersionRelay = PublishSubject.create<Any>()
    private val mPresenter by inject<MorePresenter>()
    private val internalStorageManager by inject<InternalStorageManager>()
    /**
     * Set in setUp from the host activity; if no activity is attached it becomes null, and the
     * store URLs then carry the text null.
     */
    private var appPackageName: String? = ""

    companion object {
        fun newInstance() = MoreFragment()
    }

    override fun createPresenter() = mPresenter

    override fun checkVersionIntent() = checkVersionRelay

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setUp runs before actions so the stored switch state is applied before the change
        // listener exists, and that initial value is not written back.
        setUp()
        actions()

    }

    override fun onStart() {
        super.onStart()
        // Every start re-runs the version check, so returning to the screen requests it again.
        checkVersionRelay.onNext(Any())
    }

    private fun setUp() {

        appPackageName = activity?.packageName

        tvVersion.text = getString(R.string.label_version, "1.1.2")

        swNotifications.isChecked = internalStorageManager.notification

    }

    private fun actions() {

        ivBack.setOnClickListener { activity?.finish() }

        // Toggling the switch fires the listener below, so a card tap is persisted the same way as
        // a direct switch flip.
        cvNotification.setOnClickListener { swNotifications.toggle() }

        swNotifications.setOnCheckedChangeListener { _, isChecked ->
            internalStorageManager.saveNotification(isChecked)
        }

        cvUpdate.setOnClickListener { openPlayStore() }

        cvRateUs.setOnClickListener { openPlayStore() }

        cvShareApp.setOnClickListener { shareApp() }

        // Returning true consumes the long press so no ordinary click follows.
        tvVersion.setOnLongClickListener {
            context?.let { EntryActivity.start(it) }
            true
        }

    }

    private fun shareApp() {
        try {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
            // The shared text is the app name, a blank line, then the listing URL built from the
            // package name.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.app_name) + "\n\n" +
                    "https://play.google.com/store/apps/details?id=" + appPackageName + "\n\n")
            startActivity(Intent.createChooser(sharingIntent, resources.getString(R.string.app_name)))
        } catch (e: Exception) {
        }
    }

    private fun openPlayStore() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (anfe: ActivityNotFoundException) {
            // No Play Store app installed, fall back to the browser
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
        }
    }

    override fun render(viewState: MoreViewState) {
        when(viewState) {
            is MoreViewState.Progress -> renderProgress()
            is MoreViewState.NetworkError -> renderNetworkError()
            is MoreViewState.Error -> renderError(viewState)
            is MoreViewState.CheckVersionResult -> renderCheckVersionResult(viewState)
        }
    }

    private fun renderProgress() {
        context?.let{
            progressDialog.show(it)
        }
    }

    private fun renderNetworkError() {
        progressDialog.dismiss()
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(resources.getString(R.string.oops))
            builder.setMessage( resources.getString(R.string.error_message_network))
            // Retry sends a fresh item into the relay, which restarts the check through the
            // presenter.
            builder.setPositiveButton(resources.getString(R.string.retry)) { di, _ ->
                di.dismiss()
                checkVersionRelay.onNext(Any())
            }
            // Back and outside taps cannot close it; Retry is its only button.
            builder.setCancelable(false)
            builder.show()
        }
    }

    private fun renderError(e: MoreViewState.Error) {
        progressDialog.dismiss()
        context?.let{
            errorDialog.show(it, e.throwable.localizedMessage)
        }
    }

    private fun renderCheckVersionResult(result: MoreViewState.CheckVersionResult) {

        progressDialog.dismiss()

        var playStoreVersion = BuildConfig.VERSION_CODE

        try {

            // A missing version code becomes 0, which keeps the update card hidden; an exception
            // leaves this build's code, also hidden.
            playStoreVersion = result.appVersion.appVersion?.version_code ?: 0

        } catch (e: Exception) {
        }

        // The card shows only when the remote code is above this build's, and nothing here hides
        // it again.
        if (playStoreVersion > BuildConfig.VERSION_CODE) {

            cvUpdate.visibility = View.VISIBLE
            // The label uses the version name from the same response, which may be null.
            tvUpdateLabel.text = getString(R.string.label_update, result.appVersion.appVersion?.version_name)

        }

    }

}
