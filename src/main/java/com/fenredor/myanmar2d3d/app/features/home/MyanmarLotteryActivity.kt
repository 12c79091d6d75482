/*
 * Shows a full-screen pager of image URLs handed over by start, with a page counter and a close
 * button; onCreate reads the list back from the intent, puts it in the pager, then wires the
 * listeners.
 */
package com.fenredor.myanmar2d3d.app.features.home

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.fenredor.myanmar2d3d.app.R

import kotlinx.android.synthetic.main.activity_myanmar_lottery.*

class MyanmarLotteryActivity : AppCompatActivity() {
    private var imageList : ArrayList<String> = ArrayList()

    companion object {
        // Passes the list under the "Images" key, which onCreate reads back, so both sides must
        // keep the same key.
        fun start(context: Context, imageList :ArrayList<String>){
           val intent = Intent(context, MyanmarLotteryActivity::class.java).also {
               it.putExtra("Images",imageList)
           }
           context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_myanmar_lottery)
        imageList =  intent.getStringArrayListExtra("Images")
        setUp()
        actions()
    }

    private fun setUp() {
        // The pager opens on its first page, so the counter starts at one.
        tvPosition.text = "1/${imageList.size}"
        vpg.adapter = ImageSlideShowPagerAdapter(this, imageList)
    }

    private fun actions() {
        vpg.addOnPageChangeListener(object : ViewPager.OnPageChangeListener
        {
            override fun onPageScrollStateChanged(state: Int) {

            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Pages are zero-based, so selecting index 2 of 5 images shows "3/5".
                tvPosition.text = "${position  + 1}/${imageList.size}"
            }

        })

        ivClose.setOnClickListener {
            finish()
        }
    }
}
