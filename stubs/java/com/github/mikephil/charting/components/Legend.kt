// Stand-in for MPAndroidChart's Legend (not served by any registry): keeps the legend's alignment.
package com.github.mikephil.charting.components

class Legend : ComponentBase() {

    var horizontalAlignment: LegendHorizontalAlignment? = null
    var verticalAlignment: LegendVerticalAlignment? = null

    enum class LegendHorizontalAlignment { RIGHT }

    enum class LegendVerticalAlignment { TOP }
}
