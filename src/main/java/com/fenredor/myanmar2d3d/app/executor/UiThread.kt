/*
 * Implements MainThread by returning RxJava's Android main-thread scheduler, which runs work on
 * the UI looper.
 */
package com.fenredor.myanmar2d3d.app.executor

import com.fenredor.myanmar2d3d.domain.executor.MainThread
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

class UiThread : MainThread {

    override fun getScheduler(): Scheduler
        = AndroidSchedulers.mainThread()

}
