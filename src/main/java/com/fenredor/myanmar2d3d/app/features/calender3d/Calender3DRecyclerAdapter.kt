/*
 * Shows Myanmar3D items as VHCalender3D rows; setDatas replaces the whole list and refreshes every
 * row.
 */
package com.fenredor.myanmar2d3d.app.features.calender3d

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenredor.myanmar2d3d.data.model.Myanmar3D

class Calender3DRecyclerAdapter :
    RecyclerView.Adapter<VHCalender3D>() {
    private val itemList = ArrayList<Myanmar3D>()

    fun setDatas(list: List<Myanmar3D>) {
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return itemList.size
    }
    /**
     * Each position gets its own view type, so a holder created for one position is never reused
     * for another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHCalender3D {
        return VHCalender3D.create(parent, viewType)
    }

    override fun onBindViewHolder(holder: VHCalender3D, position: Int) {
        return holder.bind(itemList[position])
    }
}
