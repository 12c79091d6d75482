/*
 * Sets up app-wide services once when the process starts: Koin with six dependency modules, the
 * crash-screen library turned off, then mobile ads.
 */
package com.fenredor.myanmar2d3d.app

import android.app.Application

import cat.ereza.customactivityoncrash.config.CaocConfig

import com.google.android.gms.ads.MobileAds
import com.fenredor.myanmar2d3d.app.di.appModule
import com.fenredor.myanmar2d3d.app.di.interactorModule
import com.fenredor.myanmar2d3d.app.di.mapperModule
import com.fenredor.myanmar2d3d.app.di.networkModule
import com.fenredor.myanmar2d3d.app.di.presenterModule
import com.fenredor.myanmar2d3d.app.di.repositoryModule

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

class App : Application() {

    var hideAds: Boolean = false

    override fun onCreate() {
        super.onCreate()
        // Koin has to start before any class resolves dependencies with inject(), such as the
        // dialogs injected into BaseActivity.
        startKoin {
            androidLogger()
            androidContext(this@App)
            modules(listOf(appModule,
                    mapperModule,
                    networkModule,
                    repositoryModule,
                    interactorModule,
                    presenterModule))


        }

        val caocConfigBuilder = CaocConfig.Builder.create()
        // Disabled here, so a crash does not open the library's custom error activity.
        caocConfigBuilder.enabled(false)
        caocConfigBuilder.apply()

        // Runs after Koin is set up and the crash library is configured.
        MobileAds.initialize(this)
    }
}
