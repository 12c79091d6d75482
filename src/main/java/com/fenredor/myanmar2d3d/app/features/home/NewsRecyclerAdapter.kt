/*
 * Holds the article list for a RecyclerView and has VHNews inflate and bind each row.
 */
package com.fenredor.myanmar2d3d.app.features.home

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenredor.myanmar2d3d.data.model.Article

class NewsRecyclerAdapter : RecyclerView.Adapter<VHNews>() {

    private val itemList = ArrayList<Article>()


    fun setDatas(list: List<Article>){
        // Replaces rather than appends, and redraws every row since no per-item change is worked
        // out.
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHNews {
        return VHNews.create(parent, viewType)
    }

    override fun getItemCount(): Int = itemList.size

    override fun onBindViewHolder(holder: VHNews, position: Int) {
       holder.bind(itemList[position])
    }

    override fun getItemViewType(position: Int): Int {
        // Each position is its own view type, so holders are not recycled between positions.
        return position
    }
}
