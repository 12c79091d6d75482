/*
 * Shows a short toast, falling back to fixed text when the message is null or empty.
 */
package com.fenredor.myanmar2d3d.utils.view

import android.content.Context
import android.widget.Toast

class InfoToast(private val context: Context) {

    fun show(message: String?) {
        Toast.makeText(
            context, if (message.isNullOrEmpty()) "Unknown Error!" else message,
            Toast.LENGTH_SHORT
        ).show()
    }
}
