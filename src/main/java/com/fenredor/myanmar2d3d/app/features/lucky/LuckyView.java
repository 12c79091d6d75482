/*
 * View contract for the lucky-number screen: one load trigger stream and a render method for its
 * state.
 */
package com.fenredor.myanmar2d3d.app.features.lucky;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.fenredor.myanmar2d3d.domain.viewstate.LuckyViewState;

import io.reactivex.Observable;

public interface LuckyView extends MvpView {
    Observable<Object> getLuckyNumberIntent();
    void render(LuckyViewState state);
}
