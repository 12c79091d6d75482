package com.fenredor.myanmar2d3d.data.executor

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Runs background jobs on a small fixed pool of threads.
 */
class JobsExecutor : Executor {
    private val threadPool = Executors.newFixedThreadPool(3)

    override fun execute(command: Runnable) {
        threadPool.execute(command)
    }
}
