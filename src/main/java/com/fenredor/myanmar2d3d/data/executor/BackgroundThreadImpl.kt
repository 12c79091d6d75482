/*
 * Exposes a JobsExecutor to the domain's BackgroundThread as an RxJava Scheduler.
 */
package com.fenredor.myanmar2d3d.data.executor

import com.fenredor.myanmar2d3d.domain.executor.BackgroundThread

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class BackgroundThreadImpl(private val jobsExecutor: JobsExecutor) : BackgroundThread {

    override fun getScheduler(): Scheduler {
        // Schedulers.from builds a new Scheduler around the same executor on every call.
        return Schedulers.from(jobsExecutor)
    }

}
