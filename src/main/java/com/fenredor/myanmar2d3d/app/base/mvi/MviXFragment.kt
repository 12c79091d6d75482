package com.fenredor.myanmar2d3d.app.base.mvi

import androidx.fragment.app.Fragment

import com.hannesdorfmann.mosby3.mvi.MviPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * AndroidX fragment base for Mosby MVI: the subclass implements V; the presenter is attached in
 * onStart, detached in onStop and destroyed in onDestroy unless the fragment is on the back stack.
 */
abstract class MviXFragment<V : MvpView, P : MviPresenter<V, *>> : Fragment() {
    private var presenter: P? = null

    abstract fun createPresenter(): P

    @Suppress("UNCHECKED_CAST")
    override fun onStart() {
        super.onStart()
        if (presenter == null) presenter = createPresenter()
        presenter?.attachView(this as V)
    }

    override fun onStop() {
        super.onStop()
        presenter?.detachView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!BackstackReader.isInBackStackAndroidX(this)) presenter?.destroy()
    }
}
