// Stand-in for MPAndroidChart's BarDataSet (not served by any registry): keeps its entries, label and colour.
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class BarDataSet(override val entries: List<BarEntry>, val label: String) : IBarDataSet {
    override var color = Color.GRAY
}
