// Stand-in for MPAndroidChart's Description (not served by any registry): the chart description, kept only as its enabled flag.
package com.github.mikephil.charting.components

class Description : ComponentBase()
