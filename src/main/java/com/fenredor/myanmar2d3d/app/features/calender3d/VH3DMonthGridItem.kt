package com.fenredor.myanmar2d3d.app.features.calender3d

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import co.obsatix.leadnyinyar.base.BaseViewHolder
import com.fenredor.myanmar2d3d.app.R
import com.fenredor.myanmar2d3d.data.model.Calender3DMonthItem
import com.fenredor.myanmar2d3d.utils.DateTimeUtils
import kotlinx.android.synthetic.main.item_calender_3d.view.*

class VH3DMonthGridItem constructor(itemView: View) : BaseViewHolder(itemView) {
    // Held by the row, not by the class, so it goes with the list it belongs to.
    private var adapter: Calendar3DDayRecyclerAdapter? = null

    fun bind(item: Calender3DMonthItem) {


        // Highlight the month that contains the current result
        if (item.threeDList?.find {
                // A null list, or one with no current item, gets the plain background.
                it.is_current
            } != null) {
            itemView.llMonth.background =
                itemView.context.getDrawable(R.drawable.bg_white_border_primary_round_corner_4)
        } else
            itemView.llMonth.background =
                itemView.context.getDrawable(R.drawable.bg_white_round_corner_4)


        itemView.tvMonth.text = DateTimeUtils.getMonthAsString(item.month)

        // A fresh day adapter is built on every bind and attached before its data is set.
        adapter = Calendar3DDayRecyclerAdapter()
        adapter?.notifyDataSetChanged()
        itemView.rvNumbers.apply {
            // The qualified name picks the holder's field; a bare adapter inside apply would
            // refer to the RecyclerView's own property.
            adapter = this@VH3DMonthGridItem.adapter
        }
        adapter?.setDataList(item.threeDList ?: emptyList())
    }

    companion object {

        fun create(parent: ViewGroup, viewType: Int): VH3DMonthGridItem {
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.item_calender_3d, parent, false)
            itemView.apply {
                rvNumbers.setHasFixedSize(true)
                // The inner grid hands scrolling to the outer list.
                rvNumbers.isNestedScrollingEnabled = false
                // Two numbers per row.
                rvNumbers.layoutManager =
                    GridLayoutManager(context, 2)
            }
            return VH3DMonthGridItem(itemView)
        }
    }

}
