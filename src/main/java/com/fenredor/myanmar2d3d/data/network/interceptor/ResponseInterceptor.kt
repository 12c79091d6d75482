/*
 * Adds timezone and app headers to every outgoing request and logs the request and the response
 * status code. It reports 401, 500 and 503 responses as the HttpErrorEvent types UNAUTHORIZED,
 * SERVER_ERROR and MAINTENANCE. The response is returned unchanged, so callers still see the error
 * status.
 */
package com.fenredor.myanmar2d3d.data.network.interceptor

import com.fenredor.myanmar2d3d.BuildConfig
import java.io.IOException
import java.net.HttpURLConnection
import java.util.TimeZone
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

class ResponseInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val requestBuilder = chain.request().newBuilder()
        // Sends the device's default zone ID, for example a value such as Asia/Yangon.
        requestBuilder.header("timezone", TimeZone.getDefault().id)
        // App variant is derived from the application id
        requestBuilder.header(
            "app", when (BuildConfig.APPLICATION_ID.contains("app")) {
                true -> "Red"
                false -> "Blue"
            }
        )

        val request = requestBuilder.build()
        Timber.i("REQUEST: $request")
        // Events are emitted only after proceed returns, so if this call throws an IOException, no
        // event is sent.
        val response = chain.proceed(request)

        Timber.e("intercept %s", response.code)

        if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            HttpErrorEvent.emit(HttpErrorEvent.Event("", HttpErrorEvent.Type.UNAUTHORIZED))
        }

        if (response.code == HttpURLConnection.HTTP_INTERNAL_ERROR) {
            HttpErrorEvent.emit(HttpErrorEvent.Event("", HttpErrorEvent.Type.SERVER_ERROR))
        }

        if (response.code == HttpURLConnection.HTTP_UNAVAILABLE) {
            HttpErrorEvent.emit(HttpErrorEvent.Event("", HttpErrorEvent.Type.MAINTENANCE))
        }

        return response
    }
}
