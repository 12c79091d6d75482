// Stand-in for MPAndroidChart's BarEntry (not served by any registry): one bar's x position and height.
package com.github.mikephil.charting.data

class BarEntry(val x: Float, val y: Float)
