/*
 * Domain-layer contract for the backend data the network service reaches, but emitting unwrapped
 * models through RxJava Observables. None of its methods takes an authorization value or exposes
 * an HTTP Response, so those details belong to whatever implements it. Reads return models, and
 * the three entry submissions each take a request object and emit a Boolean.
 */
package com.fenredor.myanmar2d3d.domain.repository;

import com.fenredor.myanmar2d3d.data.model.AppVersionResult;
import com.fenredor.myanmar2d3d.data.model.Calender2DByMonthResponse;
import com.fenredor.myanmar2d3d.data.model.Calender2DResponse;
import com.fenredor.myanmar2d3d.data.model.Calender3DByMonthResponse;
import com.fenredor.myanmar2d3d.data.model.Calender3DResponse;
import com.fenredor.myanmar2d3d.data.model.CheckThaiLotteryResponse;
import com.fenredor.myanmar2d3d.data.model.Entry2DRequest;
import com.fenredor.myanmar2d3d.data.model.Entry3DRequest;
import com.fenredor.myanmar2d3d.data.model.EntryLuckyNumberRequest;
import com.fenredor.myanmar2d3d.data.model.HomeResponse;
import com.fenredor.myanmar2d3d.data.model.LuckyNumber;
import com.fenredor.myanmar2d3d.data.model.MyanmarLottery;
import com.fenredor.myanmar2d3d.data.model.ThaiLottery;

import io.reactivex.Observable;

public interface ApiRepository {

    // Get Version Data
    Observable<AppVersionResult> checkVersion();

    // Get Home Data
    Observable<HomeResponse> getHome();

    // Get Thai Lottery
    Observable<ThaiLottery> getThaiLottery();

    // Get Myanmar Lottery
    Observable<MyanmarLottery> getMyanmarLottery();

    /**
     * Takes the lottery number as a string, and no format is enforced at this level.
     */
    Observable<CheckThaiLotteryResponse> checkThaiLottery(String number);

    // Get Calender 2D Data
    Observable<Calender2DResponse> getCalender2D();

    // Get Calender 2D By Month
    Observable<Calender2DByMonthResponse> getCalender2DByMonth(String date);

    // Get Calender 3D Data
    Observable<Calender3DResponse> getCalender3D();

    // Get Calender 3D By Month
    Observable<Calender3DByMonthResponse> getCalender3DByMonth(String date);

    // Get Lucky Number
    Observable<LuckyNumber> getLuckyNumber();

    /**
     * Bundles the 2D form fields into one request object; what each emitted Boolean means is left
     * to the implementation.
     */
    Observable<Boolean> post2DEntry(Entry2DRequest request);

    Observable<Boolean> post3DEntry(Entry3DRequest request);

    Observable<Boolean> postLuckyNumber(EntryLuckyNumberRequest request);

}
