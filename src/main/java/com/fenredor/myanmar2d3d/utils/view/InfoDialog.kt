/*
 * Shows an alert with an OK button, adding the icon, title and message only when each is supplied.
 */
package com.fenredor.myanmar2d3d.utils.view

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.fenredor.myanmar2d3d.app.R

class InfoDialog {
    fun show(context: Context, icon: Int?, title: String?, message: String?) {
        val dialog = AlertDialog.Builder(context)
        dialog.setPositiveButton(context.resources.getString(R.string.ok)) { di, _ -> di.dismiss() }
        val alertDialog = dialog.create()
        // icon is a drawable resource id.
        if (icon != null) {
            alertDialog.setIcon(icon)
        }
        if (!title.isNullOrEmpty()) {
            alertDialog.setTitle(title)
        }
        // Uses the same null-or-empty test as title, so an empty message adds no message area.
        if (message != null && !message.isEmpty()) {
            alertDialog.setMessage(message)
        }
        alertDialog.show()
    }
}
