/*
 * Shows a single number in a list cell: create inflates the small number layout without attaching
 * it to the parent, and bind sets its one text, using empty text for null so a recycled cell never
 * keeps an old number.
 */
package com.fenredor.myanmar2d3d.app.features.thailottery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.fenredor.myanmar2d3d.app.R

import co.obsatix.leadnyinyar.base.BaseViewHolder

class VHThaiLotteryNumberSmall(itemView: View) : BaseViewHolder(itemView) {
    fun bind(s: String?) {
        itemView.findViewById<TextView>(R.id.tvNumber).text = s ?: ""
    }

    companion object {
        fun create(parent: ViewGroup, viewType: Int): VHThaiLotteryNumberSmall {
            return VHThaiLotteryNumberSmall(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_thai_lottery_number_small,
                    parent,
                    false
                )
            )
        }
    }
}
