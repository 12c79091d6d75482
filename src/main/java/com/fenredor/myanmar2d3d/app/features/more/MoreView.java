/*
 * Mosby MVP view contract pairing an untyped version-check event stream with a render call for
 * each MoreViewState.
 */
package com.fenredor.myanmar2d3d.app.features.more;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.fenredor.myanmar2d3d.domain.viewstate.MoreViewState;

import io.reactivex.Observable;

public interface MoreView extends MvpView {

    Observable<Object> checkVersionIntent();

    void render(MoreViewState moreViewState);

}
