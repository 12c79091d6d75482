/*
 * Shows a list of Myanmar2D records in a RecyclerView: setDatas copies the given list into the
 * adapter's own list and redraws every row, and each row's holder is built by VHCalender2D.create
 * and then filled by bind.
 */
package com.fenredor.myanmar2d3d.app.features.calender2d

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenredor.myanmar2d3d.data.model.Myanmar2D

class Calender2DRecyclerAdapter : RecyclerView.Adapter<VHCalender2D>() {
    private val itemList: ArrayList<Myanmar2D> = ArrayList()
    /**
     * Replaces rather than appends, so an empty list clears all rows; later changes to the
     * caller's list show only after another call.
     */
    fun setDatas(list: List<Myanmar2D>) {
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHCalender2D {
        return VHCalender2D.create(parent, viewType)
    }

    override fun onBindViewHolder(holder: VHCalender2D, position: Int) {
        val item = itemList[position]
        holder.bind(item)
    }

    // The position doubles as view type so the first row can get its own (ad) holder.
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
