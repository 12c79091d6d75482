package com.fenredor.myanmar2d3d.app.base.mvi

import androidx.appcompat.app.AppCompatActivity

import com.hannesdorfmann.mosby3.mvi.MviPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * AndroidX activity base for Mosby MVI: the subclass implements V; the presenter is attached in
 * onStart, detached in onStop and destroyed in onDestroy.
 */
abstract class MviXActivity<V : MvpView, P : MviPresenter<V, *>> : AppCompatActivity() {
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
        presenter?.destroy()
    }
}
