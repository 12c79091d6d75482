/*
 * Holds a single ServiceProvider built from RestAdapter's shared Retrofit and exposes the
 * ApiService implementation that Retrofit generates. The service is created on first access and
 * reused after that.
 */
package com.fenredor.myanmar2d3d.data.network

import com.fenredor.myanmar2d3d.data.network.service.ApiService
import kotlin.LazyThreadSafetyMode
import retrofit2.Retrofit

class ServiceProvider(private val retrofit: Retrofit) {

    companion object {

        private var provider: ServiceProvider? = null

        fun get(): ServiceProvider {
            if (provider == null) {
                synchronized(ServiceProvider::class.java) {
                    if (provider == null) {
                        provider = ServiceProvider(RestAdapter.get())
                    }
                }
            }
            return provider!!
        }
    }

    val apiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        retrofit.create(ApiService::class.java)
    }
}
