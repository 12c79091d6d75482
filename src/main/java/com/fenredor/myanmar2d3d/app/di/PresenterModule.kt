/*
 * Registers the feature presenters with Koin as factories, so each injection builds a fresh
 * presenter. Each takes one constructor argument resolved by get(), which Koin matches by type
 * against the loaded modules.
 */
package com.fenredor.myanmar2d3d.app.di

import com.fenredor.myanmar2d3d.app.features.calender2d.Calender2DPresenter
import com.fenredor.myanmar2d3d.app.features.calender3d.Calender3DPresenter
import com.fenredor.myanmar2d3d.app.features.entry.EntryPresenter
import com.fenredor.myanmar2d3d.app.features.home.HomePresenter
import com.fenredor.myanmar2d3d.app.features.lucky.LuckyPresenter
import com.fenredor.myanmar2d3d.app.features.more.MorePresenter
import com.fenredor.myanmar2d3d.app.features.splash.SplashPresenter
import com.fenredor.myanmar2d3d.app.features.thailottery.ThaiLotteryPresenter

import org.koin.dsl.module

val presenterModule = module {
    // Using factory instead of single means no presenter instance, or its state, is shared between
    // screens or reused after recreation.
    factory { SplashPresenter(get()) }
    factory { HomePresenter(get()) }
    factory { LuckyPresenter(get()) }
    factory { ThaiLotteryPresenter(get()) }
    factory{MorePresenter(get()) }
    factory { Calender3DPresenter(get()) }
    factory { Calender2DPresenter(get()) }
    factory { EntryPresenter(get()) }
}
