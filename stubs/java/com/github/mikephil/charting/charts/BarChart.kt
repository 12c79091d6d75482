// Stand-in for MPAndroidChart's BarChart (not served by any registry): keeps its settings and data and draws plain bars, no chart renderer.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData

class BarChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    val description = Description()
    val legend = Legend()
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()
    var data: BarData? = null
    var isDoubleTapToZoomEnabled = true

    private var drawBarShadow = false
    private var drawValueAboveBar = true
    private var drawGridBackground = false
    private var fitBars = false
    private var pinchZoom = false
    private val paint = Paint()

    /**
     * This flag and the four setters below are only stored and never read, so they have no effect
     * here, unlike MPAndroidChart, where they take effect.
     */
    fun setDrawBarShadow(enabled: Boolean) {
        drawBarShadow = enabled
    }

    fun setDrawValueAboveBar(enabled: Boolean) {
        drawValueAboveBar = enabled
    }

    fun setDrawGridBackground(enabled: Boolean) {
        drawGridBackground = enabled
    }

    fun setFitBars(enabled: Boolean) {
        fitBars = enabled
    }

    fun setPinchZoom(enabled: Boolean) {
        pinchZoom = enabled
    }

    // Placeholder drawing: one solid bar per entry, heights scaled to the largest y.
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val dataSets = data?.dataSets ?: return
        val maxY = dataSets.flatMap { it.entries }.maxOfOrNull { it.y } ?: return
        if (maxY <= 0f) return
        for (set in dataSets) {
            val barWidth = width.toFloat() / set.entries.size
            paint.color = set.color
            // Bars are placed by list index, not by entry x as in MPAndroidChart, and each fills
            // 0.8 of its slot.
            set.entries.forEachIndexed { i, entry ->
                canvas.drawRect(i * barWidth, height * (1 - entry.y / maxY), (i + 0.8f) * barWidth, height.toFloat(), paint)
            }
        }
    }
}
