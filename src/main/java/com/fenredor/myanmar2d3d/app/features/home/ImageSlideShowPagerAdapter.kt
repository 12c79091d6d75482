/*
 * Backs a ViewPager with one ImageView per URL, loaded by Glide. The inflated view itself is the
 * page key that instantiateItem returns, so isViewFromObject is an identity check and destroyItem
 * removes that same view.
 */
package com.fenredor.myanmar2d3d.app.features.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.fenredor.myanmar2d3d.app.R

/**
 * One page per image URL.
 */
class ImageSlideShowPagerAdapter(private val context: Context, private val images: ArrayList<String>) :
    PagerAdapter() {

    override fun getCount(): Int = images.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    /**
     * The view is inflated without attaching and then added by hand, since the pager expects
     * instantiateItem to add the page to the container itself.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = LayoutInflater.from(context)
                .inflate(R.layout.item_image_slide, container, false) as ImageView
        Glide.with(context).load(images[position]).into(imageView)
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
