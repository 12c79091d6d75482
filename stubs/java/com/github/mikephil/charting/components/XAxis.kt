// Stand-in for MPAndroidChart's XAxis (not served by any registry): keeps the x axis settings.
package com.github.mikephil.charting.components

class XAxis : AxisBase() {

    var position: XAxisPosition? = null
    var textSize = 10f
    private var drawGridLines = true

    fun setDrawGridLines(enabled: Boolean) {
        drawGridLines = enabled
    }

    enum class XAxisPosition { BOTTOM }
}
