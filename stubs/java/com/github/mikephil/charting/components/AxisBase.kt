// Stand-in for MPAndroidChart's AxisBase (not served by any registry): the label spacing and count an axis keeps.
package com.github.mikephil.charting.components

open class AxisBase : ComponentBase() {
    var granularity = 1f
    var labelCount = 6
}
