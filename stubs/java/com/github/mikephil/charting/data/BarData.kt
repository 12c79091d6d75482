// Stand-in for MPAndroidChart's BarData (not served by any registry): keeps the data sets and their value settings.
package com.github.mikephil.charting.data

import android.graphics.Typeface
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class BarData(val dataSets: List<IBarDataSet>) {

    var isHighlightEnabled = true
    private var valueTypeface: Typeface? = null
    private var valueFormatter: ValueFormatter? = null

    fun setValueTypeface(typeface: Typeface?) {
        valueTypeface = typeface
    }

    fun setValueFormatter(formatter: ValueFormatter) {
        valueFormatter = formatter
    }
}
