/*
 * Shows a fixed list of strings in a RecyclerView, one VHNumber row per string.
 */
package com.fenredor.myanmar2d3d.app.features.lucky

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class NumberRecyclerAdapter constructor(private val itemList: List<String>) :RecyclerView.Adapter<VHNumber>() {
    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHNumber {
        return VHNumber.create(parent, viewType)
    }

    override fun onBindViewHolder(holder: VHNumber, position: Int) {
        val itemNumber = itemList[position]
        holder.bind(itemNumber)
    }

    /**
     * Each position is its own view type, so a recycled holder only goes back to the same
     * position; create ignores the value.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

}
