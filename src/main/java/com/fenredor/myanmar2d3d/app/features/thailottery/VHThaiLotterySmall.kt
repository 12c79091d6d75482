/*
 * Shows a prize row whose numbers sit in a nested three-column grid. create inflates the row, sets
 * up the nested RecyclerView with its own adapter, decides once whether the row's ad is shown, and
 * hands that adapter to the new holder. bind then only sets the two texts and replaces the grid's
 * data, so holders must come from create for bind to fill the numbers.
 */
package com.fenredor.myanmar2d3d.app.features.thailottery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.obsatix.leadnyinyar.base.BaseViewHolder

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.fenredor.myanmar2d3d.app.R
import com.fenredor.myanmar2d3d.data.model.ThaiLotteryPrize

class VHThaiLotterySmall(itemView: View) : BaseViewHolder(itemView) {
    // Each row keeps the adapter of its own number list.
    private var adapter: ThaiLotteryNumberSmallRecyclerAdapter? = null

    fun bind(prize: ThaiLotteryPrize?) {
        itemView.findViewById<TextView>(R.id.tvName).text = prize?.name ?: ""
        itemView.findViewById<TextView>(R.id.tvPrize).text = prize?.prize ?: ""
        // A null prize or number list gives the grid an empty list, so no numbers from an earlier
        // row stay visible.
        adapter?.setDataList(prize?.numbers ?: emptyList())
    }

    companion object {
        fun create(parent: ViewGroup, viewType: Int): VHThaiLotterySmall {

            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_thai_lottery_small,
                parent,
                false
            )
            view.findViewById<RecyclerView>(R.id.rvNumbers).setHasFixedSize(true)
            // With nested scrolling off, the grid does not pass scroll events on to an enclosing
            // scrolling parent.
            view.findViewById<RecyclerView>(R.id.rvNumbers).isNestedScrollingEnabled = false
            // The grid places three numbers per line, so seven numbers take three lines.
            val gridLayoutManager = GridLayoutManager(view.context, 3)
            view.findViewById<RecyclerView>(R.id.rvNumbers).layoutManager = gridLayoutManager
            val adapter = ThaiLotteryNumberSmallRecyclerAdapter()
            view.findViewById<RecyclerView>(R.id.rvNumbers).adapter = adapter


            /*********************** Ad View ************************/
            view.findViewById<AdView>(R.id.adView).apply {
                // The ad is chosen at creation, not in bind, so only holders made for view type 0
                // load and show one; GONE removes the ad's space from other rows.
                if (viewType == 0) {
                    visibility = View.VISIBLE
                    val adRequest = AdRequest.Builder().build()
                    loadAd(adRequest)
                } else visibility = View.GONE
            }

            // The adapter is kept on the holder so that bind can reach this row's grid.
            return VHThaiLotterySmall(view).also { it.adapter = adapter }
        }
    }
}
