/*
 * Registers one ApiService singleton with Koin, created lazily from ServiceProvider on first
 * injection.
 */
package com.fenredor.myanmar2d3d.app.di

import com.fenredor.myanmar2d3d.data.network.ServiceProvider
import com.fenredor.myanmar2d3d.data.network.service.ApiService

import org.koin.dsl.module

val networkModule = module {
    single<ApiService> {
        ServiceProvider.get().apiService
    }
}
