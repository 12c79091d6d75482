/*
 * Shows one VH3DMonthGridItem cell per month item, each building its own nested day list; setDatas
 * swaps the whole list and redraws every cell.
 */
package com.fenredor.myanmar2d3d.app.features.calender3d

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenredor.myanmar2d3d.data.model.Calender3DMonthItem

class Month3DItemRecyclerAdapter : RecyclerView.Adapter<VH3DMonthGridItem>() {

    private val itemList = ArrayList<Calender3DMonthItem>()

    fun setDatas(list: List<Calender3DMonthItem>) {
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH3DMonthGridItem {
        return VH3DMonthGridItem.create(parent, viewType)
    }

    override fun onBindViewHolder(holder: VH3DMonthGridItem, position: Int) {
        holder.bind(itemList[position])
    }

    /**
     * Each position is its own view type, so RecyclerView keeps a separate holder per month
     * instead of rebinding one holder to another month.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
