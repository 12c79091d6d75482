/*
 * Shows a list of number strings in a RecyclerView, one VHThaiLotteryNumberSmall row per string,
 * with the rows read by position from a private list that setDataList replaces.
 */
package com.fenredor.myanmar2d3d.app.features.thailottery

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class ThaiLotteryNumberSmallRecyclerAdapter : RecyclerView.Adapter<VHThaiLotteryNumberSmall>() {
    private val itemList = arrayListOf<String>()

    /**
     * Copies the given list, so later changes to the caller's list don't show until this is called
     * again, then redraws every row.
     */
    fun setDataList(list: List<String>) {
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHThaiLotteryNumberSmall {
        return VHThaiLotteryNumberSmall.create(parent, viewType)
    }

    override fun onBindViewHolder(holder: VHThaiLotteryNumberSmall, position: Int) {
        holder.bind(itemList[position])
    }

    /**
     * Each position becomes its own view type, which onCreateViewHolder passes on to create().
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
