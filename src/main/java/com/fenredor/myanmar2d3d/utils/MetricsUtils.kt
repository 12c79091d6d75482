package com.fenredor.myanmar2d3d.utils

import android.content.Context

object MetricsUtils {
    /**
     * Converts dp to pixels with the screen density; without a context the density counts as 1.
     */
    fun convertDpToPixel(dp: Int, context: Context?): Int {
        return (dp * (context?.resources?.displayMetrics?.density ?: 1f)).toInt()
    }
}
