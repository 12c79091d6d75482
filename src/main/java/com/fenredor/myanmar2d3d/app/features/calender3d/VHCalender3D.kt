/*
 * Builds and fills a list row that shows one 3D result with its day and date. create inflates the
 * row and decides once per holder, by view type, whether it carries a banner ad. bind writes the
 * result, falling back to a hint string when the number is null.
 */
package com.fenredor.myanmar2d3d.app.features.calender3d

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import co.obsatix.leadnyinyar.base.BaseViewHolder

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.fenredor.myanmar2d3d.app.R
import com.fenredor.myanmar2d3d.data.model.Myanmar3D
import com.fenredor.myanmar2d3d.utils.DateTimeUtils
import kotlinx.android.synthetic.main.item_3d.view.*

class VHCalender3D(itemView: View) : BaseViewHolder(itemView) {

    companion object {
        fun create(parent: ViewGroup, viewType: Int): VHCalender3D {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_3d, parent, false)
            // Only view type 3 shows the banner ad, revealed once it has loaded
            if (viewType == 3) {
                val adRequest = AdRequest.Builder().build()
                view.adView.loadAd(adRequest)
                view.adView.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        // Only onAdLoaded changes the ad's visibility, so a failed load leaves it
                        // as inflated.
                        view.adView.visibility = View.VISIBLE
                    }
                }
            } else view.adView.visibility = View.GONE
            return VHCalender3D(view)
        }
    }

    fun bind(item: Myanmar3D) {
        itemView.tvResult3d.text = item.three_d ?: itemView.context.getString(R.string.hint_3d)
        // Checking for null here lets item.date be used as non-null in both formatting calls.
        if (item.date != null) {
            itemView.tvDay3d.text = DateTimeUtils.getDay(item.date)
            itemView.tvDate3d.text = DateTimeUtils.getDate(item.date)
        }
    }

}
