/*
 * Extension that turns a RecyclerView into a vertical list with one layout for every item and
 * returns the adapter it builds.
 */
package com.list.rados.fast_list

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun <T : Any> RecyclerView.bind(items:List<T>,
                                viewType:Int,
                                singleBind:View.(item: T, position: Int) -> Unit): FastListAdapter<T>{
  this.layoutManager = LinearLayoutManager(context)
  // The adapter gets a mutable copy, so the caller's list is not changed.
  val mAdapter= FastListAdapter(items.toMutableList(),this)
  // every item uses the single given layout
  mAdapter.map(viewType,{ _: T -> true },singleBind)
  return mAdapter
}
