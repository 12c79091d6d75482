/*
 * Fills one day cell of a 3D calendar grid from a nullable record. create inflates the holder from
 * its layout, then bind shows the day of month and either the number or a close icon, depending on
 * the close-day flag. A null record or a null flag hides all three views and leaves a blank cell.
 * Filled cells get a circle background that alternates by layout position.
 */
package com.fenredor.myanmar2d3d.app.features.calender3d

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import co.obsatix.leadnyinyar.base.BaseViewHolder

import com.fenredor.myanmar2d3d.app.R
import com.fenredor.myanmar2d3d.data.model.Myanmar3D
import com.fenredor.myanmar2d3d.utils.DateTimeUtils
import kotlinx.android.synthetic.main.item_calender_3d_day.view.*

class VHCalendar3DDay(itemView: View) : BaseViewHolder(itemView) {

    companion object {
        fun create(parent: ViewGroup, viewType: Int): VHCalendar3DDay {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_calender_3d_day, parent, false)
            return VHCalendar3DDay(view)
        }
    }

    fun bind(item: Myanmar3D?) {
        // The safe call yields null when either the item or its flag is null, which sends the case
        // to else; in the true and false branches the item is known to be non-null.
        when (item?.is_close_day) {
            false -> {
                changeDateBackground(layoutPosition, itemView.tvDate)
                itemView.tvDate.visibility = View.VISIBLE
                itemView.tvDate.text = DateTimeUtils.getDateOnly(item.date ?: "")
                itemView.ivClose.visibility = View.GONE
                itemView.tvNumber.visibility = View.VISIBLE
                itemView.tvNumber.text = item.three_d ?: ""
            }
            true -> {
                changeDateBackground(layoutPosition, itemView.tvDate)
                itemView.tvDate.text = DateTimeUtils.getDateOnly(item.date ?: "")
                itemView.tvDate.visibility = View.VISIBLE
                itemView.ivClose.visibility = View.VISIBLE
                itemView.tvNumber.visibility = View.GONE
            }
            else -> {
                // Holders are reused, so a blank cell must hide every view explicitly or it would
                // keep the previous binding's date, icon or number.
                itemView.tvDate.visibility = View.GONE
                itemView.ivClose.visibility = View.GONE
                itemView.tvNumber.visibility = View.GONE
            }
        }
    }

    // Alternates the date circle colour by row position
    private fun changeDateBackground(position: Int, tvDate: View) {
        // Even positions get the primary circle and odd ones the secondary; for example, position
        // 3 gives 3 % 2 = 1, so it gets the secondary circle.
        if (position % 2 == 0) tvDate.background = ContextCompat.getDrawable(
            itemView.context,
            R.drawable.bg_primary_circle
        ) else tvDate.background = ContextCompat.getDrawable(
            itemView.context,
            R.drawable.bg_secondary_circle
        )
    }
}
