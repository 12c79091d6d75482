package com.list.rados.fast_list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter whose view type is the item layout id; it sets itself as the list's adapter.
 */
class FastListAdapter<T>(private val items: MutableList<T>, list: RecyclerView)
    : RecyclerView.Adapter<FastListViewHolder<T>>() {

    private val layoutFactory: LayoutFactory = LayoutIdFactory()

    private class BindMap<T>(val layout: Int, val predicate: (T) -> Boolean, val bind: View.(T, Int) -> Unit)

    private val bindMaps = mutableListOf<BindMap<T>>()

    init {
        list.adapter = this
    }

    /**
     * Items that match predicate use the layout viewType and are bound with bind.
     */
    fun map(viewType: Int, predicate: (item: T) -> Boolean, bind: View.(item: T, position: Int) -> Unit): FastListAdapter<T> {
        bindMaps.add(BindMap(viewType, predicate, bind))
        return this
    }

    override fun getItemViewType(position: Int): Int = bindMaps.first { it.predicate(items[position]) }.layout

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FastListViewHolder<T> =
            FastListViewHolder(layoutFactory.createView(parent, viewType), viewType)

    override fun onBindViewHolder(holder: FastListViewHolder<T>, position: Int) {
        holder.bind(items[position], position, bindMaps.first { it.layout == holder.holderType }.bind)
    }

    override fun getItemCount(): Int = items.size
}

/**
 * Inflates the layout whose id is the view type.
 */
class LayoutIdFactory : LayoutFactory {
    override fun createView(parent: ViewGroup, layoutId: Int): View =
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
}
