/*
 * Holds the main and background thread executors that subclasses schedule their streams on.
 */
package com.fenredor.myanmar2d3d.domain.interactor

import com.fenredor.myanmar2d3d.domain.executor.BackgroundThread
import com.fenredor.myanmar2d3d.domain.executor.MainThread

open class BaseInteractor(val mainThread: MainThread, val backgroundThread: BackgroundThread)
