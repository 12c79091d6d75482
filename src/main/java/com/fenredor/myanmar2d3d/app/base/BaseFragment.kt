/*
 * Base for MVI fragments built on MviXFragment. It injects shared error, progress and toast
 * helpers through Koin, and it keeps the fragment registered on RxBus from onCreate until
 * onDestroy.
 */
package com.fenredor.myanmar2d3d.app.base

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvi.MviPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.fenredor.myanmar2d3d.app.base.mvi.MviXFragment
import com.fenredor.myanmar2d3d.utils.RxBus
import com.fenredor.myanmar2d3d.utils.view.ErrorDialog
import com.fenredor.myanmar2d3d.utils.view.InfoToast
import com.fenredor.myanmar2d3d.utils.view.ProgressDialog
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.inject

abstract class BaseFragment<VS, V : MvpView, P : MviPresenter<V, VS>> : MviXFragment<V, P>() {
    private val infoToast: InfoToast by inject()
    private val compositeDisposable = CompositeDisposable()
    val errorDialog: ErrorDialog by inject()
    val progressDialog: ProgressDialog by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration comes after super.onCreate and is paired with unregister in onDestroy, so
        // the fragment is on the bus only while it is created.
        RxBus.get().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear() disposes the held subscriptions but, unlike dispose(), leaves the container
        // usable. The check skips a container that is already disposed.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.clear()
        }
        RxBus.get().unregister(this)
    }
}
