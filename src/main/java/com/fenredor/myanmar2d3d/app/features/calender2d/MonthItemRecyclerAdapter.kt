/*
 * Shows Calender2DDayItem cells in a RecyclerView: setDatas copies the list and redraws every
 * cell, and each holder is bound with its item plus a flag taken from the list size.
 */
package com.fenredor.myanmar2d3d.app.features.calender2d

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenredor.myanmar2d3d.data.model.Calender2DDayItem

class MonthItemRecyclerAdapter(context: Context) :
    RecyclerView.Adapter<VHMonthGridItem>() {
    private val itemList: ArrayList<Calender2DDayItem> = ArrayList()
    fun setDatas(
        list: List<Calender2DDayItem>
    ) {
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHMonthGridItem {
        return VHMonthGridItem.create(parent, viewType)
    }

    override fun onBindViewHolder(holder: VHMonthGridItem, position: Int) {
        val item = itemList[position]
        // The flag depends on the whole list, not this cell: 36 items give true and 35 give false
        // for every cell.
        holder.bind(item, itemList.size > 35)
    }

    /**
     * Each position is its own view type, so a holder is reused only for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
