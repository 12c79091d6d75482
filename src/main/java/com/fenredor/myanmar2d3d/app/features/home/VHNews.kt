/*
 * Binds one article to a news row: its first image via Glide, its description or a hidden text
 * view when blank, and a click that opens the article link through URLViewUtils.
 */
package com.fenredor.myanmar2d3d.app.features.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import co.obsatix.leadnyinyar.base.BaseViewHolder

import com.bumptech.glide.Glide
import com.fenredor.myanmar2d3d.app.R
import com.fenredor.myanmar2d3d.data.model.Article
import com.fenredor.myanmar2d3d.utils.URLViewUtils

class VHNews(itemView : View) : BaseViewHolder(itemView) {

    fun bind(item : Article){
        // A null or empty image list loads null, which, like a failed load, ends on the app icon.
        Glide.with(itemView.context)
                .load(item.images?.firstOrNull())
                .error(R.drawable.ic_app_icon_white)
                .into(itemView.findViewById<ImageView>(R.id.iv))


        // Both branches set visibility because a recycled holder may still carry the previous
        // row's state.
        if(item.description.isNullOrBlank()){
            itemView.findViewById<TextView>(R.id.tv).visibility = View.GONE
        }else{
            itemView.findViewById<TextView>(R.id.tv).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv).text = item.description
        }

        itemView.setOnClickListener {
            URLViewUtils.showURL(itemView.context, item.link?:"")
        }
    }

    companion object {

        fun create(parent: ViewGroup, viewType: Int): VHNews {
            // Uses the parent for layout params but does not attach, as RecyclerView attaches the
            // view itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_news, parent, false)
            return VHNews(view)
        }
    }
}
