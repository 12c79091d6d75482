/*
 * View holder that shows a prize's name, amount and winning numbers in a large list row. create()
 * inflates the row layout, and bind() fills its three text views, where any null prize or field
 * shows as an empty string.
 */
package com.fenredor.myanmar2d3d.app.features.thailottery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import co.obsatix.leadnyinyar.base.BaseViewHolder

import com.fenredor.myanmar2d3d.app.R
import com.fenredor.myanmar2d3d.data.model.ThaiLotteryPrize

class VHThaiLotteryLarge(itemView: View) : BaseViewHolder(itemView) {
    fun bind(prize: ThaiLotteryPrize?) {
        itemView.findViewById<TextView>(R.id.tvName).text = prize?.name ?: ""
        itemView.findViewById<TextView>(R.id.tvPrize).text = prize?.prize ?: ""
        // Numbers are joined with five spaces, so ["1", "2"] becomes "1     2".
        itemView.findViewById<TextView>(R.id.tvNumber).text =
            prize?.numbers?.joinToString("     ") ?: ""
    }

    companion object {
        /**
         * The row is inflated without attaching it to the parent, and viewType does not change the
         * layout.
         */
        fun create(parent: ViewGroup, viewType: Int): VHThaiLotteryLarge {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_thai_lottery_large, parent, false)
            return VHThaiLotteryLarge(v)
        }
    }
}
