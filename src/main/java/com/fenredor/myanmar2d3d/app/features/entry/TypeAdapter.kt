package com.fenredor.myanmar2d3d.app.features.entry

import android.content.Context
import android.widget.ArrayAdapter

/**
 * Spinner adapter whose count leaves out the array's last item, so setSelection(count) shows
 * that last item as the prompt.
 */
class TypeAdapter(context: Context, layoutId: Int, items: Array<String>) :
    ArrayAdapter<String>(context, layoutId, items) {

    override fun getCount(): Int = super.getCount() - 1
}
