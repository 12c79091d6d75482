/*
 * Tests the network layer and the interactors. An OkHttp client runs ResponseInterceptor in front
 * of a fake terminal interceptor, and the test checks the headers it sends and the error events it
 * reports. Then every interactor runs twice, once with the API stopped and once while serving
 * another user, and the last state each emits is compared.
 */
package com.fenredor.myanmar2d3d.app

import com.fenredor.myanmar2d3d.app.AppHost.runUntil
import com.fenredor.myanmar2d3d.data.model.Entry2DRequest
import com.fenredor.myanmar2d3d.data.model.Entry3DRequest
import com.fenredor.myanmar2d3d.data.model.EntryLuckyNumberRequest
import com.fenredor.myanmar2d3d.data.network.interceptor.HttpErrorEvent
import com.fenredor.myanmar2d3d.data.network.interceptor.HttpErrorEvent.Type.MAINTENANCE
import com.fenredor.myanmar2d3d.data.network.interceptor.HttpErrorEvent.Type.SERVER_ERROR
import com.fenredor.myanmar2d3d.data.network.interceptor.HttpErrorEvent.Type.UNAUTHORIZED
import com.fenredor.myanmar2d3d.data.network.interceptor.ResponseInterceptor
import com.fenredor.myanmar2d3d.domain.interactor.Calender2DInteractor
import com.fenredor.myanmar2d3d.domain.interactor.Calender3DInteractor
import com.fenredor.myanmar2d3d.domain.interactor.EntryInteractor
import com.fenredor.myanmar2d3d.domain.interactor.HomeInteractor
import com.fenredor.myanmar2d3d.domain.interactor.LuckyInteractor
import com.fenredor.myanmar2d3d.domain.interactor.MoreInteractor
import com.fenredor.myanmar2d3d.domain.interactor.SplashInteractor
import com.fenredor.myanmar2d3d.domain.interactor.ThaiLotteryInteractor
import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import java.util.TimeZone

class RulesNetworkTest : SeedApp() {

    @Test // ResponseInterceptor sends the timezone and app headers and reports 401, 500 and 503
    fun responseInterceptor() {
        val zone = TimeZone.getDefault()
        // The default zone is swapped for the header check and restored in the finally block so
        // that later tests keep theirs.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Yangon"))
        var sent: Request? = null
        // The second interceptor records the request and answers with the status code named by the
        // first path segment, so "/503" returns 503 without any network.
        val client = OkHttpClient.Builder().addInterceptor(ResponseInterceptor()).addInterceptor { chain ->
            sent = chain.request()
            Response.Builder().request(sent!!).protocol(Protocol.HTTP_1_1).code(sent!!.url.pathSegments[0].toInt()).message("").body("".toResponseBody()).build()
        }.build()
        // Subscribing before the calls captures every event they report.
        val events = HttpErrorEvent.subscribe().map { it.type }.test()
        try {
            // Of these five codes, 200 and 404 report nothing, leaving three events in order.
            listOf(200, 401, 404, 500, 503).forEach { client.newCall(Request.Builder().url("http://127.0.0.1/$it").build()).execute().close() }
        } finally {
            TimeZone.setDefault(zone)
        }
        events.assertValues(UNAUTHORIZED, SERVER_ERROR, MAINTENANCE)
        // sent holds the last request, the one for 503, and its headers are checked.
        assertEquals(listOf("Asia/Yangon", "Red"), listOf(sent!!.header("timezone"), sent!!.header("app")))
    }

    @Test // every interactor turns an IOException into NetworkError and any other failure (ApiRepositoryImpl's "401 Unauthorized") into Error
    fun interactorErrors() {
        // Subscribes to all 14 interactor streams, waits until each terminates, and returns the
        // last value each emitted.
        fun lastStates(): List<Any> {
            val koin = GlobalContext.get().koin
            val runs = listOf<Observable<*>>(
                koin.get<SplashInteractor>().executeCheckVersionIntent(),
                koin.get<MoreInteractor>().executeCheckVersionIntent(),
                koin.get<HomeInteractor>().executeGetHomeIntent(),
                koin.get<HomeInteractor>().executeGetMyanmarLotteryIntent(),
                koin.get<LuckyInteractor>().executeGetLuckyNumberIntent(),
                koin.get<ThaiLotteryInteractor>().executeGetThaiLottery(),
                koin.get<ThaiLotteryInteractor>().executeCheckThaiLottery("482917"),
                koin.get<Calender2DInteractor>().executeGetCalender2DIntent(),
                koin.get<Calender2DInteractor>().executeGetCalender2DByMonthIntent("2024-02-01"),
                koin.get<Calender3DInteractor>().executeGetCalender3DIntent(),
                koin.get<Calender3DInteractor>().executeGetCalender3DByMonthIntent("2024-02-01"),
                koin.get<EntryInteractor>().post2DEntryIntent(Entry2DRequest("s", "2024-02-01", "1", "2", "am", "1,400.00", "20,000.00")),
                koin.get<EntryInteractor>().post3DEntryIntent(Entry3DRequest("s", "2024-02-01", "123")),
                koin.get<EntryInteractor>().postLuckyNumberEntryIntent(EntryLuckyNumberRequest("s", "2024-02-01", "1234"))
            ).map { it.test() }
            runUntil { runs.all { it.isTerminated } }
            return runs.map { it.values().last() }
        }
        api.stop()
        // A stopped API makes each call fail with an IOException, which every interactor reports
        // as NetworkError.
        assertEquals(List(14) { "NetworkError" }, lastStates().map { it.javaClass.simpleName })
        serve(user = "someone")
        // The throwable is read through a getThrowable getter by reflection, so states of
        // different classes can be checked the same way.
        assertEquals(List(14) { "401 Unauthorized" }, lastStates().map { (it.javaClass.getMethod("getThrowable").invoke(it) as Throwable).message })
    }
}
