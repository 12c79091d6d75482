/*
 * Fills one row of the 2D list from a Myanmar2D record and builds the row's view. create inflates
 * the layout and decides whether the row's AdView requests an ad. bind then writes the date and
 * the am and pm parts into their TextViews. The ad choice is made once per holder, by view type,
 * while bind runs again each time the holder is reused.
 */
package com.fenredor.myanmar2d3d.app.features.calender2d

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.obsatix.leadnyinyar.base.BaseViewHolder
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.fenredor.myanmar2d3d.app.R
import com.fenredor.myanmar2d3d.data.model.Myanmar2D
import com.fenredor.myanmar2d3d.utils.DateTimeUtils

class VHCalender2D(itemView: View) : BaseViewHolder(itemView) {


    /**
     * Each view falls back to a string resource when either the am or pm part or the field itself
     * is null, so a record whose pm is null shows hint text in all five pm views.
     */
    fun bind(item: Myanmar2D) {
        // A null date is replaced by the hint string before formatting, so the hint also passes
        // through DateTimeUtils.getDayDate.
        itemView.findViewById<TextView>(R.id.tvDate2d).text =
            DateTimeUtils.getDayDate(
                item.date ?: itemView.context.getString(
                    R.string.hint_date
                )
            )

        // set and val fall back to hint_set_value, while two_d, modern and internet fall back to
        // hint_2d.
        itemView.findViewById<TextView>(R.id.tvSetM).text =
            item.am?.set ?: itemView.context.getString(
                R.string.hint_set_value
            )

        itemView.findViewById<TextView>(R.id.tvValueM).text =
            item.am?.`val` ?: itemView.context.getString(
                R.string.hint_set_value
            )

        itemView.findViewById<TextView>(R.id.tvResult2dM).text =
            item.am?.two_d ?: itemView.context.getString(
                R.string.hint_2d
            )

        itemView.findViewById<TextView>(R.id.tvSetE).text =
            item.pm?.set ?: itemView.context.getString(
                R.string.hint_set_value
            )

        itemView.findViewById<TextView>(R.id.tvValueE).text =
            item.pm?.`val` ?: itemView.context.getString(
                R.string.hint_set_value
            )

        itemView.findViewById<TextView>(R.id.tvResult2dE).text =
            item.pm?.two_d ?: itemView.context.getString(
                R.string.hint_2d
            )

        itemView.findViewById<TextView>(R.id.tvModernM).text =
            item.am?.modern ?: itemView.context.getString(
                R.string.hint_2d
            )

        itemView.findViewById<TextView>(R.id.tvInternetM).also {
            it.text =
                item.am?.internet ?: itemView.context.getString(
                    R.string.hint_2d
                )
        }

        itemView.findViewById<TextView>(R.id.tvModernE).text =
            item.pm?.modern ?: itemView.context.getString(
                R.string.hint_2d
            )

        itemView.findViewById<TextView>(R.id.tvInternetE).text =
            item.pm?.internet ?: itemView.context.getString(
                R.string.hint_2d
            )
    }


    companion object {
        fun create(parent: ViewGroup, viewType: Int): VHCalender2D {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_2d, parent, false)
            // Only the first row loads an ad; it stays hidden until loaded.
            if (viewType == 0) {
                // The adapter uses the position as the view type, so only the holder for position
                // 0 takes this branch. Its ad is requested once, when the holder is created, not
                // on each bind.
                view.findViewById<AdView>(R.id.adView).run {
                    loadAd(AdRequest.Builder().build())
                    adListener = object : AdListener() {
                        override fun onAdLoaded() {
                            super.onAdLoaded()
                            view.findViewById<AdView>(R.id.adView).visibility = View.VISIBLE
                        }
                    }
                }

            } else {
                view.findViewById<AdView>(R.id.adView).visibility = View.GONE
            }

            return VHCalender2D(view)
        }
    }
}
