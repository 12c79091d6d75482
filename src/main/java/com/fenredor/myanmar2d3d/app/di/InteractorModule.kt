/*
 * Registers eight interactor types with Koin, each built from the same three dependencies taken
 * from the container: a main-thread executor, a background-thread executor and an ApiRepository.
 */
package com.fenredor.myanmar2d3d.app.di

import com.fenredor.myanmar2d3d.domain.executor.BackgroundThread
import com.fenredor.myanmar2d3d.domain.executor.MainThread
import com.fenredor.myanmar2d3d.domain.interactor.Calender2DInteractor
import com.fenredor.myanmar2d3d.domain.interactor.Calender3DInteractor
import com.fenredor.myanmar2d3d.domain.interactor.EntryInteractor
import com.fenredor.myanmar2d3d.domain.interactor.HomeInteractor
import com.fenredor.myanmar2d3d.domain.interactor.LuckyInteractor
import com.fenredor.myanmar2d3d.domain.interactor.MoreInteractor
import com.fenredor.myanmar2d3d.domain.interactor.SplashInteractor
import com.fenredor.myanmar2d3d.domain.interactor.ThaiLotteryInteractor
import com.fenredor.myanmar2d3d.domain.repository.ApiRepository
import org.koin.dsl.module

/**
 * This module declares only factories, so the modules that define MainThread, BackgroundThread and
 * ApiRepository must be loaded with it, or each get call fails when an interactor is first
 * requested.
 */
val interactorModule = module {
    // A factory builds a new interactor on every injection rather than sharing one instance, so
    // callers never share interactor state.
    factory { SplashInteractor(get<MainThread>(), get<BackgroundThread>(), get<ApiRepository>()) }
    factory { HomeInteractor(get<MainThread>(), get<BackgroundThread>(), get<ApiRepository>()) }
    factory { LuckyInteractor(get<MainThread>(), get<BackgroundThread>(), get<ApiRepository>()) }
    factory { ThaiLotteryInteractor(get<MainThread>(), get<BackgroundThread>(), get<ApiRepository>()) }
    factory { MoreInteractor(get<MainThread>(), get<BackgroundThread>(), get<ApiRepository>()) }
    factory { Calender3DInteractor(get<MainThread>(), get<BackgroundThread>(), get<ApiRepository>()) }
    factory { Calender2DInteractor(get<MainThread>(), get<BackgroundThread>(), get<ApiRepository>()) }
    factory { EntryInteractor(get<MainThread>(), get<BackgroundThread>(), get<ApiRepository>()) }
}
