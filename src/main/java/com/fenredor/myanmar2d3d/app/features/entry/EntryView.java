/*
 * View contract for submitting entries: each intent stream emits a request object for a 2D, 3D or
 * lucky-number entry, and render receives the resulting EntryViewState to display.
 */
package com.fenredor.myanmar2d3d.app.features.entry;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.fenredor.myanmar2d3d.data.model.Entry2DRequest;
import com.fenredor.myanmar2d3d.data.model.Entry3DRequest;
import com.fenredor.myanmar2d3d.data.model.EntryLuckyNumberRequest;
import com.fenredor.myanmar2d3d.domain.viewstate.EntryViewState;

import io.reactivex.Observable;

public interface EntryView extends MvpView {
    Observable<Entry2DRequest> post2DEntryIntent();
    Observable<Entry3DRequest> post3DEntryIntent();
    Observable<EntryLuckyNumberRequest> postLuckyNumberEntryIntent();
    void render(EntryViewState viewState);
}
