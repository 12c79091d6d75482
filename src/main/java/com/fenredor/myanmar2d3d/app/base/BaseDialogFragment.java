/*
 * Base dialog fragment that applies a frameless transparent style and keeps the instance
 * registered on the shared RxBus from creation until destruction.
 */
package com.fenredor.myanmar2d3d.app.base;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.fenredor.myanmar2d3d.app.R;
import com.fenredor.myanmar2d3d.utils.RxBus;

import io.reactivex.disposables.CompositeDisposable;

public class BaseDialogFragment extends DialogFragment {
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, for it to take effect.
        setStyle(STYLE_NO_FRAME, R.style.TransparentDialog);
        RxBus.INSTANCE.get().register(this);
    }

    @Override
    public void onDestroy() {
        if (!compositeDisposable.isDisposed()) compositeDisposable.clear();
        RxBus.INSTANCE.get().unregister(this);
        super.onDestroy();
    }

}
