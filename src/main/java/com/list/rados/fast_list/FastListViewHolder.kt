/*
 * View holder that keeps its view type and runs a caller-supplied bind lambda with the item view
 * as receiver.
 */
package com.list.rados.fast_list

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer

class FastListViewHolder<T>(override val containerView: View, val holderType:Int) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
    fun bind(item: T,position:Int, func: View.(item: T, position: Int) -> Unit) {
        return func(containerView, item, position)
    }
}
