package com.fenredor.myanmar2d3d.app

import androidx.recyclerview.widget.RecyclerView
import com.fenredor.myanmar2d3d.app.features.landing.LandingActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): the app in Robolectric, its host, against the API stand-in, from the
 * launcher to the Home tab; each screen reached is saved as a PNG with its texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val api = AppHost.startApi()
        try {
            val splash = AppHost.launch()
            println("screen: " + AppHost.save(splash, "1-splash").absolutePath)
            val landing = AppHost.next(LandingActivity::class.java)
            AppHost.runUntil { (landing.findViewById<RecyclerView>(R.id.rvNews)?.adapter?.itemCount ?: 0) > 0 }
            println("screen: " + AppHost.save(landing, "2-landing-home").absolutePath)
        } finally {
            api.stop()
        }
    }
}
