// Stand-in for MPAndroidChart's ComponentBase (not served by any registry): the enabled flag and typeface a chart part keeps.
package com.github.mikephil.charting.components

import android.graphics.Typeface

open class ComponentBase {
    var isEnabled = true
    var typeface: Typeface? = null
}
