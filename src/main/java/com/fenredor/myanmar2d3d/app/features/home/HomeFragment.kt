/*
 * Shows the home summary: each onStart pushes a home request through getHomeRelay, the injected
 * presenter turns requests into HomeViewState values, and render dispatches each state to one
 * method. The progress state opens the progress dialog and every other state except Nothing
 * dismisses it. Tapping the Myanmar lottery label sends a second kind of request, whose result
 * opens the slideshow activity with the image URLs.
 */
package com.fenredor.myanmar2d3d.app.features.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenredor.myanmar2d3d.app.R
import com.fenredor.myanmar2d3d.app.base.BaseFragment
import com.fenredor.myanmar2d3d.app.features.more.MoreActivity
import com.fenredor.myanmar2d3d.domain.viewstate.HomeViewState

import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.fragment_home.*

import org.koin.android.ext.android.inject

class HomeFragment : BaseFragment<HomeViewState, HomeView, HomePresenter>(), HomeView {

    companion object {
        fun newInstance(): HomeFragment = HomeFragment()
    }

    /**
     * A PublishSubject does not replay, so only requests emitted while the presenter is subscribed
     * reach it.
     */
    private val getHomeRelay: PublishSubject<Any> = PublishSubject.create()
    private val getMyanmarLotteryRelay: PublishSubject<Any> = PublishSubject.create()

    /**
     * Resolved lazily from Koin; createPresenter hands out this same instance.
     */
    private val mPresenter: HomePresenter by inject()

    private var newsRecyclerAdapter: NewsRecyclerAdapter? = null

    override fun createPresenter(): HomePresenter {
        return mPresenter
    }

    override fun getHomeIntent(): PublishSubject<Any> {
        return getHomeRelay
    }

    override fun getMyanmarLotteryIntent(): PublishSubject<Any> {
        return getMyanmarLotteryRelay
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
        actions()
    }

    override fun onStart() {
        super.onStart()
        // Emitted after super.onStart() and on every start, so the data reloads each time the
        // fragment comes back to the screen.
        getHomeRelay.onNext(Any())
    }

    private fun setUp() {
        rvNews.isNestedScrollingEnabled = false
        rvNews.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        newsRecyclerAdapter = NewsRecyclerAdapter()
        rvNews.adapter = newsRecyclerAdapter
    }

    private fun actions() {
        ivMenu.setOnClickListener {
            // context is null once the fragment is detached; the tap then does nothing.
            context?.let { MoreActivity.start(it) }
        }

        tvMyanmarLottery.setOnClickListener {
            getMyanmarLotteryRelay.onNext(Any())
        }
    }

    override fun render(viewState: HomeViewState) {
        // Nothing is the one state that neither shows nor dismisses a dialog.
        when (viewState) {
            is HomeViewState.Progress -> renderProgress()
            is HomeViewState.NetworkError -> renderNetworkError()
            is HomeViewState.Error -> renderError(viewState)
            is HomeViewState.GetHomeResult -> renderHomeResult(viewState)
            is HomeViewState.GetMyanmarLotteryResult -> renderMyanmarLotteryResult(viewState)
            is HomeViewState.Nothing -> {}
        }
    }

    private fun renderProgress() {
        context?.let { progressDialog.show(it) }
    }

    private fun renderNetworkError() {
        progressDialog.dismiss()
        context?.let { context ->
            val builder = AlertDialog.Builder(context)
            builder.setTitle(resources.getString(R.string.oops))
            builder.setMessage(resources.getString(R.string.error_message_network))
            // Retry always re-sends the home request, even when the failed call was the Myanmar
            // lottery one.
            builder.setPositiveButton(resources.getString(R.string.retry)) { dialog, _ ->
                dialog.dismiss()
                getHomeRelay.onNext(Any())
            }
            // Not cancelable, so Retry is the only way to close it.
            builder.setCancelable(false)
            builder.show()
        }
    }

    private fun renderError(e: HomeViewState.Error) {
        progressDialog.dismiss()
        context?.let { errorDialog.show(it, e.throwable.localizedMessage) }
    }

    private fun renderHomeResult(result: HomeViewState.GetHomeResult) {
        progressDialog.dismiss()
        val home = result.homeResponse

        // Each missing part shows a dash placeholder instead of leaving the old text; the 2D and
        // 3D fields use spaced dashes.
        tv2DDate.text = home.twoD?.date ?: "-"
        tvMorning.text = home.twoD?.am?.two_d ?: "- -"
        tvEvening.text = home.twoD?.pm?.two_d ?: "- -"

        tv3DDate.text = home.threeD?.date ?: "-"
        tv3D.text = home.threeD?.three_d ?: "- - -"

        tvThaiLotteryName.text = home.thai_lottery?.name ?: "-"
        tvThaiLotteryPrize.text = home.thai_lottery?.prize ?: "-"
        // For example, numbers ["123", "456"] show as "123, 456".
        tvThaiLotteryNumbers.text = home.thai_lottery?.numbers?.joinToString(", ") ?: "-"

        // Rates are numbers turned into text with toString; a missing rate or missing price_rate
        // shows "-".
        tvUsd.text = home.price_rate?.usd?.toString() ?: "-"
        tvSgd.text = home.price_rate?.sgd?.toString() ?: "-"
        tvThb.text = home.price_rate?.thb?.toString() ?: "-"
        tvMyr.text = home.price_rate?.myr?.toString() ?: "-"
        tvGoldStone.text = home.price_rate?.gold_stone?.toString() ?: "-"
        tvGoldPal.text = home.price_rate?.gold_pal?.toString() ?: "-"

        // A null article list is passed as an empty list, which the adapter receives like any
        // other.
        newsRecyclerAdapter?.setDatas(home.articles ?: emptyList())
    }

    private fun renderMyanmarLotteryResult(result: HomeViewState.GetMyanmarLotteryResult) {
        progressDialog.dismiss()
        context?.let {
            // The image list is copied into an ArrayList for the start call; a null list becomes
            // an empty one.
            MyanmarLotteryActivity.start(it, ArrayList(result.myanmarLotteryResult.image ?: emptyList()))
        }
    }
}
