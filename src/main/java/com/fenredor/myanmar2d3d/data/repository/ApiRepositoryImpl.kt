/*
 * Wraps each backend call from ApiService in RxJava Observables that either emit a parsed result
 * or fail. Every request first gets a Basic auth header from getBasicToken, then goes through the
 * same flatMap check on the Retrofit Response. A 2xx response becomes a value: the body itself, a
 * nested data field, or just true for posts. Any other status becomes an Observable.error carrying
 * the HTTP code and message. Only checkVersion has a side effect, because it saves its result
 * through InternalStorageManager before emitting.
 */
package com.fenredor.myanmar2d3d.data.repository

import android.content.Context

import com.fenredor.myanmar2d3d.BuildConfig
import com.fenredor.myanmar2d3d.data.model.AppVersionResult
import com.fenredor.myanmar2d3d.data.model.Calender2DByMonthResponse
import com.fenredor.myanmar2d3d.data.model.Calender2DResponse
import com.fenredor.myanmar2d3d.data.model.Calender3DByMonthResponse
import com.fenredor.myanmar2d3d.data.model.Calender3DResponse
import com.fenredor.myanmar2d3d.data.model.CheckThaiLotteryResponse
import com.fenredor.myanmar2d3d.data.model.Entry2DRequest
import com.fenredor.myanmar2d3d.data.model.Entry3DRequest
import com.fenredor.myanmar2d3d.data.model.EntryLuckyNumberRequest
import com.fenredor.myanmar2d3d.data.model.HomeResponse
import com.fenredor.myanmar2d3d.data.model.LuckyNumber
import com.fenredor.myanmar2d3d.data.model.MyanmarLottery
import com.fenredor.myanmar2d3d.data.model.ThaiLottery
import com.fenredor.myanmar2d3d.data.network.service.ApiService
import com.fenredor.myanmar2d3d.data.storage.InternalStorageManager
import com.fenredor.myanmar2d3d.domain.repository.ApiRepository
import com.fenredor.myanmar2d3d.utils.Constants

import io.reactivex.Observable

import okhttp3.Credentials

/**
 * Implements ApiRepository with a fixed flow per method: build the credentials, call the matching
 * ApiService endpoint, then map the Response to a value or an error.
 */
class ApiRepositoryImpl constructor(
    context: Context,
    private val internalStorageManager: InternalStorageManager,
    private val apiService: ApiService
) : ApiRepository {

    override fun checkVersion(): Observable<AppVersionResult> {
        // Emits the stored copy rather than the object built here, so callers see whatever
        // InternalStorageManager returns after the save.
        return apiService.checkUpdate(getBasicToken()).flatMap {
            return@flatMap if (it.isSuccessful) {
                // Each ad slot takes the first advertisement whose type matches its constant. It
                // is null when no entry matches or when the body or its advertisements list is
                // absent.
                val result = AppVersionResult(
                    appVersion = it.body(),
                    popUpAds = it.body()?.advertisements?.firstOrNull { it?.type == Constants.ADS_TYPE_POP_UP },
                    bannerAds = it.body()?.advertisements?.firstOrNull { it?.type == Constants.ADS_TYPE_BANNER }
                )
                // The save must run before the read on the next line, or the emitted version would
                // be the one from an earlier check.
                internalStorageManager.saveAppVersion(result)
                Observable.just(internalStorageManager.getAppVersion())
            } else {
                // The error text joins the status code and reason phrase, so a 401 with message
                // "Unauthorized" yields a Throwable reading "401 Unauthorized".
                Observable.error(Throwable("${it.code()} ${it.message()}"))
            }
        }
    }

    override fun getLuckyNumber(): Observable<LuckyNumber?> {
        // isSuccessful is true only for status codes 200 through 299, and a 3xx or 4xx response
        // takes the error branch just as a 5xx does.
        return apiService.getLuckyNumber(getBasicToken()).flatMap {
            return@flatMap if (it.isSuccessful) {
                Observable.just(it.body())
            } else {
                Observable.error(Throwable("${it.code()} ${it.message()}"))
            }
        }
    }

    override fun getHome(): Observable<HomeResponse?> {
        return apiService.getHome(getBasicToken()).flatMap {
            return@flatMap if (it.isSuccessful) {
                Observable.just(it.body())
            } else {
                Observable.error(Throwable("${it.code()} ${it.message()}"))
            }
        }
    }

    override fun getCalender3D(): Observable<Calender3DResponse?> {
        return apiService.get3d(getBasicToken()).flatMap {
            return@flatMap if (it.isSuccessful) {
                Observable.just(it.body())
            } else {
                Observable.error(Throwable("${it.code()} ${it.message()}"))
            }
        }
    }

    override fun getCalender2D(): Observable<Calender2DResponse?> {
        return apiService.get2d(getBasicToken()).flatMap {
            return@flatMap if (it.isSuccessful) {
                Observable.just(it.body())
            } else {
                Observable.error(Throwable("${it.code()} ${it.message()}"))
            }
        }
    }

    override fun post2DEntry(entry2DRequest: Entry2DRequest): Observable<Boolean> {
        // Request fields are passed positionally, so their order here must match the parameter
        // order of ApiService.post2d or values land in the wrong form fields.
        return apiService.post2d(
            getBasicToken(), entry2DRequest.secret_code,
            entry2DRequest.date, entry2DRequest.modern, entry2DRequest.internet,
            entry2DRequest.type, entry2DRequest.set, entry2DRequest.value
        ).flatMap {
            return@flatMap if (it.isSuccessful) {
                // Success emits only true and drops the response body, so callers cannot read
                // anything the server returns for an entry.
                Observable.just(true)
            } else {
                Observable.error(Throwable("${it.code()} ${it.message()}"))
            }
        }
    }

    override fun post3DEntry(entry3DRequest: Entry3DRequest): Observable<Boolean> {
        // Sends the secret code, the date and the threeD value from the request, in that order,
        // with the auth header first.
        return apiService.post3d(
            getBasicToken(), entry3DRequest.secret_code, entry3DRequest.date,
            entry3DRequest.threeD
        ).flatMap {
            return@flatMap if (it.isSuccessful) {
                Observable.just(true)
            } else {
                Observable.error(Throwable("${it.code()} ${it.message()}"))
            }
        }
    }

    override fun postLuckyNumber(entryLuckyNumberRequest: EntryLuckyNumberRequest): Observable<Boolean> {
        // Same success-as-true pattern as the other posts, using the lucky_number field of the
        // request.
        return apiService.postLuckyNumber(
            getBasicToken(),
            entryLuckyNumberRequest.secret_code,
            entryLuckyNumberRequest.date,
            entryLuckyNumberRequest.lucky_number
        ).flatMap {
            return@flatMap if (it.isSuccessful) {
                Observable.just(true)
            } else {
                Observable.error(Throwable("${it.code()} ${it.message()}"))
            }
        }
    }

    override fun getThaiLottery(): Observable<ThaiLottery?> {
        return apiService.getThaiLottery(getBasicToken()).flatMap {
            return@flatMap if (it.isSuccessful) {
                // Unwraps the response envelope and emits only its data field, not the whole body.
                Observable.just(it.body()?.data)
            } else {
                Observable.error(Throwable("${it.code()} ${it.message()}"))
            }
        }
    }

    override fun getCalender2DByMonth(date: String): Observable<Calender2DByMonthResponse?> {
        // The date string is forwarded unchanged, so any formatting the endpoint expects is the
        // caller's job.
        return apiService.getCalender2D(getBasicToken(), date).flatMap {
            return@flatMap if (it.isSuccessful) {
                Observable.just(it.body())
            } else {
                Observable.error(Throwable("${it.code()} ${it.message()}"))
            }
        }
    }


    override fun getCalender3DByMonth(date: String): Observable<Calender3DByMonthResponse?> {
        return apiService.getCalender3D(getBasicToken(), date).flatMap {
            return@flatMap if (it.isSuccessful) {
                Observable.just(it.body())
            } else {
                Observable.error(Throwable("${it.code()} ${it.message()}"))
            }
        }
    }

    override fun getMyanmarLottery(): Observable<MyanmarLottery?> {
        return apiService.getMyanmarLottery(getBasicToken()).flatMap {
            return@flatMap if (it.isSuccessful) {
                // Like getThaiLottery, this emits the envelope's data field rather than the full
                // response.
                Observable.just(it.body()?.data)
            } else {
                Observable.error(Throwable("${it.code()} ${it.message()}"))
            }
        }
    }

    override fun checkThaiLottery(number: String): Observable<CheckThaiLotteryResponse?> {
        // The number string goes to the endpoint as given, with no trimming or validation here.
        return apiService.checkThaiLottery(getBasicToken(),number).flatMap {
            return@flatMap if (it.isSuccessful) {
                Observable.just(it.body())
            } else {
                Observable.error(Throwable("${it.code()} ${it.message()}"))
            }
        }
    }

    //region Private Function
    private fun getBasicToken(): String {
        // Credentials.basic base64-encodes "user:password" and prefixes it with "Basic ". The
        // header value is rebuilt on every request from build-config fields.
        return Credentials.basic(BuildConfig.USER_NAME, BuildConfig.PASSWORD)
    }
//endregion



}
