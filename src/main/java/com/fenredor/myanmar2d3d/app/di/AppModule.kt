/*
 * Koin module that wires the app's dependencies: thread executors, storage and data helpers are
 * singletons shared app-wide, while the string constant and view helpers are built anew on each
 * request.
 */
package com.fenredor.myanmar2d3d.app.di

import com.fenredor.myanmar2d3d.app.executor.UiThread
import com.fenredor.myanmar2d3d.data.executor.BackgroundThreadImpl
import com.fenredor.myanmar2d3d.data.executor.JobsExecutor
import com.fenredor.myanmar2d3d.data.storage.InternalStorageManager
import com.fenredor.myanmar2d3d.domain.executor.BackgroundThread
import com.fenredor.myanmar2d3d.domain.executor.MainThread
import com.fenredor.myanmar2d3d.utils.DataUtils
import com.fenredor.myanmar2d3d.utils.view.AdsLoadingDialog
import com.fenredor.myanmar2d3d.utils.view.ErrorDialog
import com.fenredor.myanmar2d3d.utils.view.InfoToast
import com.fenredor.myanmar2d3d.utils.view.ProgressDialog
import org.koin.dsl.module

val appModule = module {
    // Any unqualified request for a String resolves to this value.
    factory { "xyz.ytit.myanmar2d3d" }

    // executor
    single<MainThread> { UiThread() }
    // Being single, every background job shares one JobsExecutor.
    single<BackgroundThread> { BackgroundThreadImpl(JobsExecutor()) }

    // managers
    single { InternalStorageManager(get(), get()) }
    single { DataUtils(get()) }

    // views
    factory { InfoToast(get()) }
    factory { ProgressDialog() }
    factory { ErrorDialog() }
    factory { AdsLoadingDialog() }
}
