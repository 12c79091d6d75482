/*
 * Builds and shows an alert titled with the sorry string, with an OK button that closes it.
 */
package com.fenredor.myanmar2d3d.utils.view

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.fenredor.myanmar2d3d.app.R

class ErrorDialog {
    fun show(context: Context, message: String?) {
        val dialog =
            AlertDialog.Builder(context)
        dialog.setTitle(context.resources.getString(R.string.sorry))
        dialog.setPositiveButton(context.resources.getString(R.string.ok)) { di, _ -> di.dismiss() }
        val alertDialog = dialog.create()
        // A null or empty message leaves the alert with only its title and button.
        if (!message.isNullOrEmpty()) {
            alertDialog.setMessage(message)
        }
        alertDialog.show()
    }
}
