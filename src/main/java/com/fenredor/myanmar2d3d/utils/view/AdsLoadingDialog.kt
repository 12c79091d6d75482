/*
 * Shows a non-cancelable loading dialog in the transparent style and later dismisses it.
 */
package com.fenredor.myanmar2d3d.utils.view

import android.app.Dialog
import android.content.Context
import com.fenredor.myanmar2d3d.app.R

class AdsLoadingDialog {

    private var dialog: Dialog? = null

    fun show(context: Context) {
        dialog = Dialog(context, R.style.TransparentDialog)
        dialog!!.setContentView(R.layout.dialog_ads_loading)
        dialog!!.setCancelable(false)
        dialog!!.show()
    }

    /**
     * Does nothing if show was never called or the dialog is no longer showing.
     */
    fun dismiss() {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
    }
}
