/*
 * Hosts the app's five-tab bottom navigation on top of a FragNavController, which keeps one
 * fragment stack per tab and asks getRootFragment for each tab's first fragment. onCreate attaches
 * the controller to the layout container, restores the saved tab and makes the
 * BottomNavigationView show that tab. Each tab change (menu selection, the lucky shortcut, bus
 * navigation events, back press) sets the selected menu item and switches the controller together,
 * so the two stay in step. An interstitial ad is loaded at start, reloaded after it closes or
 * fails, and offered when entering the lucky tab. A stored open date decides whether the lucky
 * badge shows.
 */
package com.fenredor.myanmar2d3d.app.features.landing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.hwangjr.rxbus.annotation.Subscribe
import com.ncapdevi.fragnav.FragNavController
import com.ncapdevi.fragnav.FragNavTransactionOptions
import com.fenredor.myanmar2d3d.app.R
import com.fenredor.myanmar2d3d.app.base.mvp.BaseActivity
import com.fenredor.myanmar2d3d.app.features.advertisement.AdvertisementDialogFragment
import com.fenredor.myanmar2d3d.app.features.calender2d.Calender2DFragment
import com.fenredor.myanmar2d3d.app.features.calender3d.Calender3DFragment
import com.fenredor.myanmar2d3d.app.features.home.HomeFragment
import com.fenredor.myanmar2d3d.app.features.lucky.LuckyFragment
import com.fenredor.myanmar2d3d.app.features.thailottery.ThaiLotteryFragment
import com.fenredor.myanmar2d3d.data.model.AppVersionResult
import com.fenredor.myanmar2d3d.data.model.NavigationEvent
import com.fenredor.myanmar2d3d.data.storage.InternalStorageManager
import com.fenredor.myanmar2d3d.utils.DateTimeUtils
import kotlinx.android.synthetic.main.activity_landing.*
import org.koin.android.ext.android.inject

class LandingActivity : BaseActivity(), FragNavController.RootFragmentListener {

    private val internalStorageManager: InternalStorageManager by inject()
    private var fragNavController: FragNavController? = null
    private var appVersionResult: AppVersionResult? = null
    /**
     * Set by the first back press on the home tab and cleared 2000 ms later; a second press inside
     * that window exits.
     */
    private var doubleBackToExitPressedOnce = false
    private var mInterstitialAd: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_landing)

        // Read from local storage; a null result skips the startup popup.
        appVersionResult = internalStorageManager.getAppVersion()

        // After recreation the FragmentManager restores a popup that was showing.
        if (appVersionResult != null && savedInstanceState == null) {
            renderPopUpAds()
        }

        setup()
        actions()

        fragNavController = FragNavController(
            supportFragmentManager,
            R.id.container   // <-- The fragment container resource id
        )

        fragNavController?.rootFragmentListener = this

        fragNavController?.defaultTransactionOptions = FragNavTransactionOptions
            .newBuilder()
            .transition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .build()
        // TAB1 is the starting tab on a fresh launch; the saved bundle lets the controller bring
        // back its stacks and current tab after recreation.
        fragNavController?.initialize(FragNavController.TAB1, savedInstanceState)

        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        // Setting selectedItemId runs the listener above, which switches to the restored tab. The
        // listener must be attached before this line.
        navigation.selectedItemId = navigation.menu.getItem(fragNavController!!.currentStackIndex).itemId
        fragNavController?.switchTab(fragNavController!!.currentStackIndex)

    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, LandingActivity::class.java)
            // CLEAR_TASK only takes effect together with NEW_TASK; together they drop the existing
            // task so this activity starts a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Returning true lets the view mark the item as selected; an unknown id falls through to false
     * and leaves the selection unchanged.
     */
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.nav_home -> {
                fragNavController?.switchTab(FragNavController.TAB1)
                return@OnNavigationItemSelectedListener true
            }
            R.id.nav_calender_2d -> {
                fragNavController?.switchTab(FragNavController.TAB2)
                return@OnNavigationItemSelectedListener true
            }
            R.id.nav_lucky -> {
                // Show the interstitial only when switching into the lucky tab
                if (fragNavController?.currentStackIndex != FragNavController.TAB3) {
                    showPopUpAds()
                }
                fragNavController?.switchTab(FragNavController.TAB3)
                return@OnNavigationItemSelectedListener true
            }
            R.id.nav_calender_3d -> {
                fragNavController?.switchTab(FragNavController.TAB4)
                return@OnNavigationItemSelectedListener true
            }
            R.id.nav_thai_lottery -> {
                fragNavController?.switchTab(FragNavController.TAB5)
                return@OnNavigationItemSelectedListener true
            }
        }
        false
    }

    override fun onResume() {
        super.onResume()
        // The badge hides only when the saved open date matches today's date string exactly. For
        // example, after the lucky shortcut is tapped today it stays hidden until the date
        // changes.
        if (internalStorageManager.getOpenDate().equals(DateTimeUtils.currentDate, ignoreCase = false)) {
            tvBadge.visibility = View.GONE
        } else {
            tvBadge.visibility = View.VISIBLE
        }
    }

    private fun setup() {
        loadAds()
    }

    private fun actions() {
        vgLucky.setOnClickListener {
            // This saved date is what onResume compares against, so the badge stays hidden for the
            // rest of the day.
            internalStorageManager.saveOpenDate(DateTimeUtils.currentDate)
            tvBadge.visibility = View.GONE
            // Menu position is used as the tab index, so the menu items must be in the same order
            // as TAB1 to TAB5 in getRootFragment.
            navigation.selectedItemId = navigation.menu.getItem(FragNavController.TAB3).itemId
            fragNavController?.switchTab(FragNavController.TAB3)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        fragNavController?.onSaveInstanceState(outState)
    }

    /**
     * Get the Main Fragment
     *
     * @param index tabIndex
     * @return the correct fragment for the given index in the bottom bar
     */
    override fun getRootFragment(index: Int): Fragment {
        // The controller calls this when a tab's stack has no root yet, and each call builds a new
        // fragment. Any index outside TAB1 to TAB5 throws.
        return when (index) {
            FragNavController.TAB1 -> HomeFragment.newInstance()
            FragNavController.TAB2 -> Calender2DFragment.newInstance()
            FragNavController.TAB3 -> LuckyFragment.newInstance()
            FragNavController.TAB4 -> Calender3DFragment.newInstance()
            FragNavController.TAB5 -> ThaiLotteryFragment.newInstance()
            else -> throw IllegalStateException("Need to send an index that we know")
        }
    }


    private fun loadAds() {
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd?.adUnitId = getString(R.string.ads_id_lucky_interstitial)
        mInterstitialAd?.adListener = object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                // Retries right away on every load failure, so each failure starts another
                // request.
                mInterstitialAd?.loadAd(AdRequest.Builder().build())
            }

            override fun onAdClosed() {
                super.onAdClosed()
                // Starts loading the next ad as soon as one is dismissed, so a later entry into
                // the lucky tab can show it.
                mInterstitialAd?.loadAd(AdRequest.Builder().build())
            }
        }
        mInterstitialAd?.loadAd(AdRequest.Builder().build())
    }

    private fun showPopUpAds() {
        // Only a loaded ad is shown. Otherwise a load is started unless one is already running, so
        // this tap shows nothing but a later one may.
        if (mInterstitialAd != null && mInterstitialAd?.isLoaded!!) {
            mInterstitialAd?.show()
        } else {
            if (mInterstitialAd != null && !mInterstitialAd?.isLoading!!) {
                mInterstitialAd?.loadAd(AdRequest.Builder().build())
            }
        }
    }

    private fun renderPopUpAds() {
        // Both conditions are required: the show_popup flag must be exactly 1 and popUpAds must be
        // present.
        if (appVersionResult?.appVersion?.show_popup == 1
            && appVersionResult?.popUpAds != null
        ) {
            val dialogFragment = AdvertisementDialogFragment.newInstance(
                advertisement = appVersionResult?.popUpAds)
            dialogFragment.show(supportFragmentManager, "Advertisement")
        }
    }

    override fun getNumberOfRootFragments(): Int {
        // Must match the number of indices getRootFragment accepts.
        return 5
    }

    @Subscribe
    fun onNavigationEvent(event: NavigationEvent) {
        // event.position serves as both menu position and tab index; a position outside the menu's
        // range makes getItem throw.
        navigation.selectedItemId = navigation.menu.getItem(event.position).itemId
        fragNavController?.switchTab(event.position)
    }


    override fun onBackPressed() {

        val numStack = fragNavController?.currentStackIndex

        // TAB1 is home. A null controller gives a null index here, so back goes to the else
        // branch.
        if (numStack == FragNavController.TAB1) {

            if (doubleBackToExitPressedOnce) {
                super.onBackPressed()
                return
            }

            this.doubleBackToExitPressedOnce = true
            infoToast.show(getString(R.string.toast_double_back_to_exit))
            // Gives a 2000 ms window for the second press. A press at 0 s shows the toast and a
            // press at 1.5 s exits, while a press at 2.5 s only shows the toast again.
            Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000) // Duration
        } else {
            // From any other tab, back returns to the home tab instead of closing the activity.
            navigation.selectedItemId = navigation.menu.getItem(FragNavController.TAB1).itemId
            fragNavController?.switchTab(FragNavController.TAB1)
        }
    }
}
