// Stand-in for MPAndroidChart's IBarDataSet (not served by any registry): a set of bars and their colour.
package com.github.mikephil.charting.interfaces.datasets

import com.github.mikephil.charting.data.BarEntry

interface IBarDataSet {
    val entries: List<BarEntry>
    val color: Int
}
