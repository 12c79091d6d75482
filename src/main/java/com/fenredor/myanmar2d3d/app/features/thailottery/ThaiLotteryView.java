/*
 * Mosby MVP view contract with two event streams, an untyped one for loading results and one
 * carrying a number string to check, plus a render call.
 */
package com.fenredor.myanmar2d3d.app.features.thailottery;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.fenredor.myanmar2d3d.domain.viewstate.ThaiLotteryViewState;

import io.reactivex.Observable;

public interface ThaiLotteryView extends MvpView {

    Observable<Object> getThaiLotteryIntent();

    Observable<String> checkThaiLotteryIntent();

    void render(ThaiLotteryViewState thaiLotteryViewState);

}
