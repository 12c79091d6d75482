/*
 * Declares the Retrofit endpoints of the backend's v3 API, each returning an RxJava Observable
 * that emits the full retrofit2 Response. Every method takes the Authorization header value from
 * its caller, so nothing here stores credentials. GET calls read typed models such as home data,
 * lottery results, 2D/3D calendars and lucky numbers, while the three POST calls send form fields
 * and return the raw body.
 */
package com.fenredor.myanmar2d3d.data.network.service;

import com.fenredor.myanmar2d3d.data.model.AppVersion;
import com.fenredor.myanmar2d3d.data.model.Calender2DByMonthResponse;
import com.fenredor.myanmar2d3d.data.model.Calender2DResponse;
import com.fenredor.myanmar2d3d.data.model.Calender3DByMonthResponse;
import com.fenredor.myanmar2d3d.data.model.Calender3DResponse;
import com.fenredor.myanmar2d3d.data.model.CheckThaiLotteryResponse;
import com.fenredor.myanmar2d3d.data.model.HomeResponse;
import com.fenredor.myanmar2d3d.data.model.LuckyNumber;
import com.fenredor.myanmar2d3d.data.model.MyanmarLotteryResponse;
import com.fenredor.myanmar2d3d.data.model.ThaiLotteryResponse;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Wrapping the model in Response means a non-2xx status arrives as an emitted value that
     * callers must check with isSuccessful(); only transport or conversion failures reach onError.
     * The leading slash makes the path resolve from the host root rather than from any path in the
     * base URL.
     */
    @GET("/api/v3/update-check")
    @Headers("Content-Type: application/json")
    Observable<Response<AppVersion>> checkUpdate(@Header("Authorization") String value);

    @GET("/api/v3/home")
    @Headers("Content-Type: application/json")
    Observable<Response<HomeResponse>> getHome(@Header("Authorization") String value);

    @GET("/api/v3/latest-thai-lottery")
    @Headers("Content-Type: application/json")
    Observable<Response<ThaiLotteryResponse>> getThaiLottery(@Header("Authorization") String value);

    @GET("/api/v3/latest-myanmar-lottery")
    @Headers("Content-Type: application/json")
    Observable<Response<MyanmarLotteryResponse>> getMyanmarLottery(@Header("Authorization") String value);

    /**
     * The number is URL-encoded into the path segment, and a null number fails the call instead of
     * sending a request.
     */
    @GET("/api/v3/check-thai-lottery/{number}")
    @Headers("Content-Type: application/json")
    Observable<Response<CheckThaiLotteryResponse>> checkThaiLottery(@Header("Authorization") String value,
                                                                    @Path("number") String number);

    @GET("/api/v3/2d")
    @Headers("Content-Type: application/json")
    Observable<Response<Calender2DResponse>> get2d(@Header("Authorization") String value);

    /**
     * The date is sent as a date query parameter whose format is not fixed here, and Retrofit
     * omits the parameter when the date is null.
     */
    @GET("/api/v3/2d-calendar")
    @Headers("Content-Type: application/json")
    Observable<Response<Calender2DByMonthResponse>> getCalender2D(@Header("Authorization") String value,
                                                                  @Query("date") String date);

    @GET("/api/v3/3d")
    @Headers("Content-Type: application/json")
    Observable<Response<Calender3DResponse>> get3d(@Header("Authorization") String value);

    @GET("/api/v3/3d-calendar")
    @Headers("Content-Type: application/json")
    Observable<Response<Calender3DByMonthResponse>> getCalender3D(@Header("Authorization") String value,
                                                                  @Query("date") String date);

    @GET("/api/v3/lucky-number")
    @Headers("Content-Type: application/json")
    Observable<Response<LuckyNumber>> getLuckyNumber(@Header("Authorization") String value);


    /**
     * Form-encoded, so Retrofit sets the form content type itself and each field becomes a
     * key=value pair in the body, with null fields skipped. The reply stays a raw ResponseBody, so
     * callers decide what counts as success.
     */
    @FormUrlEncoded
    @POST("/api/v3/2d")
    Observable<Response<ResponseBody>> post2d(@Header("Authorization") String value,
                                              @Field("secret_code") String secretCode,
                                              @Field("date") String date,
                                              @Field("modern") String modern,
                                              @Field("internet") String internet,
                                              @Field("type") String type,
                                              @Field("set") String set,
                                              @Field("val") String val);

    /**
     * Same form scheme as post2d, sending only the date and the three_d value besides the secret
     * code.
     */
    @FormUrlEncoded
    @POST("/api/v3/3d")
    Observable<Response<ResponseBody>> post3d(@Header("Authorization") String value,
                                              @Field("secret_code") String secretCode,
                                              @Field("date") String date,
                                              @Field("three_d") String three_d);

    /**
     * Same form scheme, with the lucky number as the only field besides the secret code and date.
     */
    @FormUrlEncoded
    @POST("/api/v3/lucky-number")
    Observable<Response<ResponseBody>> postLuckyNumber(@Header("Authorization") String value,
                                                       @Field("secret_code") String secretCode,
                                                       @Field("date") String date,
                                                       @Field("lucky_number") String luckyNumber);
}
