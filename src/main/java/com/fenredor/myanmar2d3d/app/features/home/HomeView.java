/*
 * View contract for the home screen, exposing two trigger streams, one named for the Myanmar
 * lottery, and a state renderer.
 */
package com.fenredor.myanmar2d3d.app.features.home;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.fenredor.myanmar2d3d.domain.viewstate.HomeViewState;

import io.reactivex.Observable;

public interface HomeView extends MvpView {

    Observable<Object> getHomeIntent();
    Observable<Object> getMyanmarLotteryIntent();
    void render(HomeViewState viewState);
}
