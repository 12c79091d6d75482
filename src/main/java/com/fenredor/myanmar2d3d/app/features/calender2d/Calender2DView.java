/*
 * View contract for the 2D calendar screen: it emits a plain load trigger and a month-string
 * request, and renders each resulting state.
 */
package com.fenredor.myanmar2d3d.app.features.calender2d;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.fenredor.myanmar2d3d.domain.viewstate.Calender2DViewState;

import io.reactivex.Observable;

public interface Calender2DView extends MvpView {

    Observable<Object> getCalender2DIntent();
    Observable<String> getCalender2DByMonthIntent();
    void render(Calender2DViewState state);

}
