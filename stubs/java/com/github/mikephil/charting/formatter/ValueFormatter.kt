// Stand-in for MPAndroidChart's ValueFormatter (not served by any registry): turns a bar's value into its label.
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.data.BarEntry

abstract class ValueFormatter {
    open fun getBarLabel(barEntry: BarEntry?): String = barEntry?.y.toString()
}
