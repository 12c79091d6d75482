/*
 * Fills one day cell of a 2D calendar month grid: whether the date shows, the border for the
 * current day, the AM and PM numbers or a closed marker, and a tap that opens a detail dialog. The
 * companion `create` inflates the cell layout, and `bind` is called for each item. Every view is
 * looked up again on each bind, and every state is set explicitly so a reused holder keeps nothing
 * from its previous item.
 */
package com.fenredor.myanmar2d3d.app.features.calender2d

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

import co.obsatix.leadnyinyar.base.BaseViewHolder

import com.fenredor.myanmar2d3d.app.R
import com.fenredor.myanmar2d3d.data.model.Calender2DDayItem

class VHMonthGridItem(itemView: View) : BaseViewHolder(itemView) {
    fun bind(item: Calender2DDayItem, flag: Boolean) {
        // Only dateStatus 1 fills the cell. Any other value makes the date block INVISIBLE, so it
        // still holds its space in the grid.
        if(item.dateStatus == 1){
            itemView.findViewById<LinearLayout>(R.id.llDate).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvDate).text = item.engDay
            // A null twoD or is_current gives the plain background. Both branches set a drawable
            // so a recycled highlight is cleared.
            if(item.twoD?.is_current == true){
                itemView.findViewById<LinearLayout>(R.id.llDate).background = itemView.context.getDrawable(R.drawable.bg_white_border_primary_round_corner_4)
            } else {
                itemView.findViewById<LinearLayout>(R.id.llDate).background = itemView.context.getDrawable(R.drawable.bg_white_round_corner_4)
            }
            // This is a three-way choice: false shows the results, true shows the closed marker,
            // and null (twoD or flag missing) hides both blocks.
            if(item.twoD?.is_close_day == false) {
                itemView.findViewById<LinearLayout>(R.id.llClose).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.llOpen).visibility = View.VISIBLE
                // An empty or missing number makes the view INVISIBLE rather than GONE, so it
                // keeps its space in the layout.
                if(item.twoD?.am?.two_d.isNullOrEmpty()){
                    itemView.findViewById<TextView>(R.id.tvAM).visibility = View.INVISIBLE
                } else {
                    itemView.findViewById<TextView>(R.id.tvAM).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvAM).text = item.twoD?.am?.two_d
                }
                if(item.twoD?.pm?.two_d.isNullOrEmpty()){
                    itemView.findViewById<TextView>(R.id.tvPM).visibility = View.INVISIBLE
                } else {
                    itemView.findViewById<TextView>(R.id.tvPM).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvPM).text = item.twoD?.pm?.two_d
                }
            } else if (item.twoD?.is_close_day == true){
                itemView.findViewById<LinearLayout>(R.id.llClose).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.llOpen).visibility = View.GONE
            } else {
                itemView.findViewById<LinearLayout>(R.id.llClose).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.llOpen).visibility = View.GONE
            }
        } else {
            itemView.findViewById<LinearLayout>(R.id.llDate).visibility = View.INVISIBLE
        }
        // The listener is replaced on every bind. A dialog opens only when is_close_day is false,
        // which also means twoD is non-null, so the `!!` holds.
        itemView.findViewById<LinearLayout>(R.id.llDate).setOnClickListener {
            if(item.twoD?.is_close_day == false) {
                val fragment: DialogFragment = Calendar2DDateDialogFragment.newInstance(item.twoD!!)
                fragment.show((itemView.context as AppCompatActivity).supportFragmentManager, "2D")
            }
        }
    }

    companion object {

        /**
         * To create view holder
         * @param viewGroup of parent
         * @param viewType of item
         * */
        fun create(viewGroup: ViewGroup, viewType: Int): VHMonthGridItem {
            // attachToRoot is false because RecyclerView adds the view to the parent itself.
            return VHMonthGridItem(
                LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.item_calender_2d,
                    viewGroup,
                    false
                )
            )
        }
    }
}
