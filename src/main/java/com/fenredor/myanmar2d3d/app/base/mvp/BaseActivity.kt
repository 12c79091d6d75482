/*
 * Base for activities. It injects toast and dialog helpers through Koin, registers on RxBus, and
 * subscribes to HttpErrorEvent on the main thread for the activity's lifetime. Subscriptions are
 * collected through add into one CompositeDisposable, which onDestroy clears before it unregisters
 * from the bus. Every activity result is also passed on to each fragment that the support fragment
 * manager currently holds.
 */
package com.fenredor.myanmar2d3d.app.base.mvp

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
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

abstract class BaseActivity : AppCompatActivity() {
    private val compositeDisposable = CompositeDisposable()
    val infoToast: InfoToast by inject()
    private val errorDialog: ErrorDialog by inject()
    private val progressDialog: ProgressDialog by inject()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxBus.get().register(this)
        // observeOn moves handling to the main thread, so handle runs there. The Disposable is
        // kept so that onDestroy can end the subscription.
        val disposable = HttpErrorEvent.subscribe().observeOn(AndroidSchedulers.mainThread()).subscribe { handle(it) }
        add(disposable)
    }

    private fun handle(event: HttpErrorEvent.Event) {
        Timber.d("HttpErrorEvent: $event.type")
        // UNAUTHORIZED and MAINTENANCE share one branch, and every other type falls to the else
        // branch, which only logs.
        when (event.type) {

            HttpErrorEvent.Type.UNAUTHORIZED,
            HttpErrorEvent.Type.MAINTENANCE -> {
            }
            else -> {
                // Nothing needs to be handled
                Timber.d("Nothing needs to be handled")
            }

        }


    }


    /**
     * Subclasses use this to tie their subscriptions to the activity. Anything added here is
     * cleared in onDestroy.
     */
    fun add(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * Subscriptions are cleared and the bus registration is removed before super.onDestroy(), in
     * the reverse order of onCreate, where super runs first.
     */
    override fun onDestroy() {
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.clear()
        }
        RxBus.get().unregister(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
       // Each fragment gets the same result whatever its request code, so a fragment has to ignore
       // codes it did not issue.
       for(fragment in supportFragmentManager.fragments){
           fragment.onActivityResult(requestCode,resultCode,data)
       }
    }
}
