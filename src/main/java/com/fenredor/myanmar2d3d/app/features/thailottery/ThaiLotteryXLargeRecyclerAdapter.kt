/*
 * Lists ThaiLotteryPrize entries in a RecyclerView, each bound to a VHThaiLotteryXLarge row
 * created and filled by position. setDataList swaps in a whole new set of items.
 */
package com.fenredor.myanmar2d3d.app.features.thailottery

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenredor.myanmar2d3d.data.model.ThaiLotteryPrize

class ThaiLotteryXLargeRecyclerAdapter : RecyclerView.Adapter<VHThaiLotteryXLarge>() {
    private val itemList = arrayListOf<ThaiLotteryPrize>()

    /**
     * The items are copied into this adapter's own list, and the full data-set notification
     * redraws each row.
     */
    fun setDataList(list: List<ThaiLotteryPrize>) {
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHThaiLotteryXLarge {
        return VHThaiLotteryXLarge.create(parent, viewType)
    }

    override fun onBindViewHolder(holder: VHThaiLotteryXLarge, position: Int) {
        holder.bind(itemList[position])
    }

    /**
     * Using the position as the view type means each row has its own type, and create() receives
     * it.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
