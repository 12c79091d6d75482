/*
 * Feeds a list of nullable prizes to VHThaiLotteryMedium holders. setDataList replaces the whole
 * contents and redraws every row, and each holder's create receives its position as the view type.
 */
package com.fenredor.myanmar2d3d.app.features.thailottery

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenredor.myanmar2d3d.data.model.ThaiLotteryPrize

class ThaiLotteryMediumRecyclerAdapter : RecyclerView.Adapter<VHThaiLotteryMedium>() {

    private val itemList: ArrayList<ThaiLotteryPrize?> = arrayListOf()

    fun setDataList(list: List<ThaiLotteryPrize?>) {
        // The entries are copied into this adapter's own list, so later changes to the caller's
        // list don't reach it; null entries are kept and passed to bind as they are.
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHThaiLotteryMedium {
        return VHThaiLotteryMedium.create(parent, viewType)
    }

    override fun onBindViewHolder(holder: VHThaiLotteryMedium, position: Int) {
        holder.bind(itemList[position])
    }

    // Each position is its own view type, so the holder is created knowing its position
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
