package com.fenredor.myanmar2d3d.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object URLViewUtils {
    /**
     * Opens the link in the browser.
     */
    fun showURL(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
