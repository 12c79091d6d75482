/*
 * Registers a Koin module that binds ApiRepository to a single shared ApiRepositoryImpl, built
 * from three dependencies that Koin resolves.
 */
package com.fenredor.myanmar2d3d.app.di

import com.fenredor.myanmar2d3d.data.repository.ApiRepositoryImpl
import com.fenredor.myanmar2d3d.domain.repository.ApiRepository
import org.koin.dsl.module

val repositoryModule = module {
    single<ApiRepository> { ApiRepositoryImpl(get(), get(), get()) }
}
