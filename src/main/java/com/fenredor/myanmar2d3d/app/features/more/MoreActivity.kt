/*
 * Hosts a MoreFragment inside the fl container of activity_more; callers open it through the
 * companion start helper.
 */
package com.fenredor.myanmar2d3d.app.features.more

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.fenredor.myanmar2d3d.app.R

class MoreActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // replace also runs on recreation, so a fragment restored into fl is swapped for a fresh
        // one instead of being stacked twice.
        transaction.replace(R.id.fl, MoreFragment.newInstance(), "stuff")
        transaction.commit()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MoreActivity::class.java)
            context.startActivity(intent)
        }
    }
}
