// Stand-in for MPAndroidChart's YAxis (not served by any registry): keeps the y axis settings.
package com.github.mikephil.charting.components

class YAxis : AxisBase() {

    private var drawAxisLine = true

    fun setDrawAxisLine(enabled: Boolean) {
        drawAxisLine = enabled
    }
}
