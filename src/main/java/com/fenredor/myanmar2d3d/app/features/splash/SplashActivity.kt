/*
 * Runs the splash screen, which checks the app version and then sends the user on. Each time the
 * screen starts it fires the check-version intent, and the presenter turns that intent into view
 * states that render() draws here. A progress state shows a progress dialog. A network error
 * offers a retry that fires the intent again. A version result either opens the update dialog or,
 * after 1.5 seconds, finishes the task's activities and opens Landing; the handler holds that
 * delayed start until onStop clears it.
 */
package com.fenredor.myanmar2d3d.app.features.splash

import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AlertDialog

import com.google.firebase.messaging.FirebaseMessaging
import com.fenredor.myanmar2d3d.BuildConfig
import com.fenredor.myanmar2d3d.app.R
import com.fenredor.myanmar2d3d.app.base.BaseActivity
import com.fenredor.myanmar2d3d.app.features.landing.LandingActivity
import com.fenredor.myanmar2d3d.app.features.update.UpdateDialogFragment
import com.fenredor.myanmar2d3d.domain.viewstate.SplashViewState

import io.reactivex.subjects.PublishSubject

import org.koin.android.ext.android.inject

class SplashActivity : BaseActivity<SplashViewState, SplashView, SplashPresenter>(), SplashView {

    /* Presenter */
    private val mPresenter by inject<SplashPresenter>()
    override fun createPresenter() = mPresenter

    /**
     * Each onNext is one request to check the version; the subject keeps no value, so only
     * emissions made while the presenter is subscribed reach it.
     */
    private val checkVersionRelay = PublishSubject.create<Any>()
    override fun checkVersionIntent(): PublishSubject<Any> = checkVersionRelay

    // Holds the pending start of Landing, so that leaving the splash cancels it.
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Runs on every create, so the topic subscription is set again each time the splash is
        // built.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("test")
        FirebaseMessaging.getInstance().subscribeToTopic("general")

    }

    override fun onStart() {
        super.onStart()
        // Fired on every start, not just on create, so coming back to the splash checks the
        // version again.
        checkVersionRelay.onNext(Any())
    }

    override fun onStop() {
        super.onStop()
        // The check in onStart posts the start again when the splash comes back.
        handler.removeCallbacksAndMessages(null)
    }

    override fun render(viewState: SplashViewState) {
        when (viewState) {
            is SplashViewState.Progress -> renderProgress()
            is SplashViewState.NetworkError -> renderNetworkError()
            is SplashViewState.Error -> renderError(viewState)
            is SplashViewState.CheckVersionResult -> renderCheckVersionResult(viewState)
        }
    }

    private fun renderProgress() {
        progressDialog.show(this)
    }

    private fun renderNetworkError() {
        progressDialog.dismiss()
        val builder = AlertDialog.Builder(this)
        builder.setTitle(resources.getString(R.string.oops))
        builder.setMessage(resources.getString(R.string.error_message_network))
        builder.setPositiveButton(resources.getString(R.string.retry)) { dialog, _ ->
            dialog.dismiss()
            checkVersionRelay.onNext(Any())
        }
        val dialog = builder.create()
        // The dialog cannot be dismissed by back or an outside tap, so Retry is the only button
        // that closes it.
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun renderError(e: SplashViewState.Error) {
        progressDialog.dismiss()
        errorDialog.show(this, e.throwable.localizedMessage)
    }

    private fun renderCheckVersionResult(result: SplashViewState.CheckVersionResult) {
        progressDialog.dismiss()
        var version = BuildConfig.VERSION_CODE
        try {
            // Missing appVersion or version_code becomes 0. For example, with this build at code
            // 5, a server code of 7 opens the update dialog, while a code of 5 or a missing code
            // goes to Landing. A missing appVersion matches neither branch, and the splash stays
            // as it is.
            version = result.appVersion.appVersion?.version_code ?: 0
        } catch (e: Exception) { }
        // A newer version code than this build's requires an update
        if (version > BuildConfig.VERSION_CODE) {
            val appVersion = result.appVersion.appVersion
            appVersion?.let {
                UpdateDialogFragment.newInstance(it).show(supportFragmentManager, "UpdateDialog")
            }
        } else if (result.appVersion.appVersion != null) {
            goToLanding()
        }
    }

    private fun goToLanding() {
        // One pending start at most, however many results arrive.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            runOnUiThread {
                finishAffinity()
                // finishAffinity runs first, so the splash and the activities below it are gone
                // and Landing is left as the task's screen.
                LandingActivity.start(this@SplashActivity)
            }
        }, 1500)
    }
}
