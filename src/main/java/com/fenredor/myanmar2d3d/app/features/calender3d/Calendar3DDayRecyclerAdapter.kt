/*
 * Adapter that holds a list of Myanmar3D entries and binds each one to a VHCalendar3DDay holder.
 */
package com.fenredor.myanmar2d3d.app.features.calender3d

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenredor.myanmar2d3d.data.model.Myanmar3D

class Calendar3DDayRecyclerAdapter : RecyclerView.Adapter<VHCalendar3DDay>() {
    private val itemList: ArrayList<Myanmar3D> = arrayListOf()
    /**
     * The list is cleared and refilled into the adapter's own list, so it replaces the old data.
     */
    fun setDataList(list: List<Myanmar3D>) {
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHCalendar3DDay {
        return VHCalendar3DDay.create(parent, viewType)
    }

    override fun onBindViewHolder(holder: VHCalendar3DDay, position: Int) {
        holder.bind(itemList[position])
    }

    /**
     * Returning position gives each row its own view type, so holders are never shared between
     * positions.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
