/*
 * Shows a progress dialog in the transparent style that, unlike the ads loading dialog, the back
 * press can cancel.
 */
package com.fenredor.myanmar2d3d.utils.view

import android.app.Dialog
import android.content.Context
import com.fenredor.myanmar2d3d.app.R

class ProgressDialog {

    private var dialog: Dialog? = null

    fun show(context: Context) {
        dialog = Dialog(context, R.style.TransparentDialog)
        dialog!!.setContentView(R.layout.dialog_progress)
        dialog!!.show()
    }

    /**
     * Does nothing before show is called or after the dialog is dismissed.
     */
    fun dismiss() {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
    }
}
