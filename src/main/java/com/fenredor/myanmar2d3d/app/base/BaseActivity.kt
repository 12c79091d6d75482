/*
 * Base for MVI activities that listens for HTTP error events while the activity lives, keeps Rx
 * subscriptions for cleanup, exposes injected dialogs and passes activity results on to its
 * fragments. onCreate registers with RxBus and subscribes to HttpErrorEvent; onDestroy clears the
 * subscriptions and unregisters. Subclasses that pass their subscriptions to add() have them
 * released with the activity.
 */
package com.fenredor.myanmar2d3d.app.base

import android.content.Intent
import android.os.Bundle

import com.hannesdorfmann.mosby3.mvi.MviPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.fenredor.myanmar2d3d.app.base.mvi.MviXActivity
import com.fenredor.myanmar2d3d.data.network.interceptor.HttpErrorEvent
import com.fenredor.myanmar2d3d.utils.RxBus
import com.fenredor.myanmar2d3d.utils.view.ErrorDialog
import com.fenredor.myanmar2d3d.utils.view.InfoToast
import com.fenredor.myanmar2d3d.utils.view.ProgressDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import org.koin.android.ext.android.inject

import timber.log.Timber

abstract class BaseActivity<VS, VIEW : MvpView, PRESENTER : MviPresenter<VIEW, VS>> : MviXActivity<VIEW, PRESENTER>() {
    /**
     * Holds the HttpErrorEvent subscription and anything given to add(), until onDestroy.
     */
    private val compositeDisposable = CompositeDisposable()

    private val infoToast: InfoToast by inject()
    val errorDialog: ErrorDialog by inject()
    val progressDialog: ProgressDialog by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxBus.get().register(this)
        // Observed on the main thread so handle() runs where UI work is allowed.
        val disposable = HttpErrorEvent.subscribe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event: HttpErrorEvent.Event -> handle(event) }
        add(disposable)
    }

    private fun handle(event: HttpErrorEvent.Event) {
        Timber.d("HttpErrorEvent: $event.type")

        when (event.type) {
            HttpErrorEvent.Type.UNAUTHORIZED -> {
            }
            HttpErrorEvent.Type.MAINTENANCE -> {
            }
            else -> Timber.d("Nothing needs to be handled")
        }
    }

    fun add(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    override fun onDestroy() {
        // clear() disposes every held subscription but leaves the container usable, unlike
        // dispose().
        if (!compositeDisposable.isDisposed) compositeDisposable.clear()
        RxBus.get().unregister(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every attached fragment gets the result, whichever one made the request.
        for (fragment in supportFragmentManager.fragments) fragment.onActivityResult(requestCode, resultCode, data)
    }


}
