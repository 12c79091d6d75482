/*
 * View contract for the 3D calendar screen, with a plain load trigger, a month-string request and
 * a state renderer.
 */
package com.fenredor.myanmar2d3d.app.features.calender3d;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.fenredor.myanmar2d3d.domain.viewstate.Calender3DViewState;

import io.reactivex.Observable;

public interface Calender3DView extends MvpView {
    Observable<Object> getCalender3DIntent();
    Observable<String> getCalender3DByMonthIntent();
    void render(Calender3DViewState state);
}
