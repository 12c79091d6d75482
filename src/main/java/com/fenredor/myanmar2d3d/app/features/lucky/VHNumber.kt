/*
 * Holds one row of item_number and writes a string into its tvNumber text view.
 */
package com.fenredor.myanmar2d3d.app.features.lucky

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import co.obsatix.leadnyinyar.base.BaseViewHolder

import com.fenredor.myanmar2d3d.app.R

class VHNumber(itemView: View) : BaseViewHolder(itemView) {

    fun bind(item: String) {
        itemView.findViewById<TextView>(R.id.tvNumber).text = item
    }

    companion object {

        fun create(parent: ViewGroup, viewType: Int): VHNumber {
            // attachToRoot is false because RecyclerView adds the row itself; parent is still
            // passed so layout params resolve against it.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_number, parent, false)
            return VHNumber(view)
        }
    }

}
