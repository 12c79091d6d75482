/*
 * Mosby MVP view contract pairing an untyped version-check event stream with a render call for
 * each SplashViewState.
 */
package com.fenredor.myanmar2d3d.app.features.splash;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.fenredor.myanmar2d3d.domain.viewstate.SplashViewState;

import io.reactivex.Observable;

public interface SplashView extends MvpView {

    Observable<Object> checkVersionIntent();

    void render(SplashViewState splashViewState);

}
