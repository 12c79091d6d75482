/*
 * Open base view holder for subclasses; it adds nothing to RecyclerView.ViewHolder.
 */
package co.obsatix.leadnyinyar.base

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View):RecyclerView.ViewHolder(view) {
}
