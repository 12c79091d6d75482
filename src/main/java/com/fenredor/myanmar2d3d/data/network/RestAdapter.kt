/*
 * Builds one shared Retrofit instance on first use and returns that same instance afterwards.
 * get() sets up an OkHttp client with 30-second connect, read and write timeouts plus
 * ResponseInterceptor. It then hands that builder to buildRetrofit, which adds the base URL, Gson
 * conversion and the RxJava2 call adapter.
 */
package com.fenredor.myanmar2d3d.data.network

import com.google.gson.Gson
import com.fenredor.myanmar2d3d.BuildConfig
import com.fenredor.myanmar2d3d.data.network.interceptor.ResponseInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RestAdapter {

    companion object {

        private var retrofit: Retrofit? = null

        fun get(): Retrofit {
            if (retrofit == null) {
                synchronized(RestAdapter::class) {
                    // Checked again inside the lock so a thread that waited while another thread
                    // built the instance does not build a second one.
                    if (retrofit == null) {
                        retrofit =
                            OkHttpClient.Builder().apply {
                                connectTimeout(30, TimeUnit.SECONDS)
                                readTimeout(30, TimeUnit.SECONDS)
                                writeTimeout(30, TimeUnit.SECONDS)
                                addInterceptor(ResponseInterceptor())
                            }.let { buildRetrofit(it) }
                    }
                }
            }

            return retrofit!!
        }

        private fun buildRetrofit(client: OkHttpClient.Builder) =
            Retrofit.Builder().apply {
                baseUrl(BuildConfig.BASE_URL)
                addConverterFactory(GsonConverterFactory.create(Gson()))
                addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                // The client is built only here, so every setting from get() must be on the
                // builder before this call.
                client(client.build())
            }.build()
    }
}
