/*
 * Shows one prize in the extra-large list row: create inflates its layout without attaching it to
 * the parent, and bind fills the name, prize and number texts, putting empty text in place of any
 * null value so a reused row shows nothing stale.
 */
package com.fenredor.myanmar2d3d.app.features.thailottery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import co.obsatix.leadnyinyar.base.BaseViewHolder

import com.fenredor.myanmar2d3d.app.R
import com.fenredor.myanmar2d3d.data.model.ThaiLotteryPrize

class VHThaiLotteryXLarge(itemView: View) : BaseViewHolder(itemView) {
    fun bind(prize: ThaiLotteryPrize?) {
        itemView.findViewById<TextView>(R.id.tvName).text = prize?.name ?: ""
        itemView.findViewById<TextView>(R.id.tvPrize).text = prize?.prize ?: ""
        // The numbers are joined by eight spaces, so ["12", "34"] shows as "12        34".
        itemView.findViewById<TextView>(R.id.tvNumber).text = prize?.numbers?.joinToString("        ") ?: ""
    }

    companion object {
        fun create(parent: ViewGroup, viewType: Int): VHThaiLotteryXLarge {
            return VHThaiLotteryXLarge(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_thai_lottery_x_large,
                    parent,
                    false
                )
            )
        }
    }
}
