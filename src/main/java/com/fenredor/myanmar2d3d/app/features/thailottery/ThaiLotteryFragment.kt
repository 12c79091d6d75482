/*
 * Shows the latest Thai lottery draw in four prize lists and lets the user check a typed number.
 * Requests go out through two PublishSubjects, which the intent methods expose: onStart emits a
 * load request, and the search icon or the keyboard search key emits the cleaned number. Results
 * come back through render, which sends each view state to a renderer that closes the progress
 * dialog and updates the screen. lotteryNumber holds the searched number from submit until the
 * check result's dialog is shown, and is then reset.
 */
package com.fenredor.myanmar2d3d.app.features.thailottery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenredor.myanmar2d3d.app.R
import com.fenredor.myanmar2d3d.app.base.BaseFragment
import com.fenredor.myanmar2d3d.app.features.more.MoreActivity
import com.fenredor.myanmar2d3d.data.storage.InternalStorageManager
import com.fenredor.myanmar2d3d.domain.viewstate.ThaiLotteryViewState
import com.fenredor.myanmar2d3d.utils.DateTimeUtils

import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.fragment_thai_lottery.*

import org.koin.android.ext.android.inject

class ThaiLotteryFragment : BaseFragment<ThaiLotteryViewState, ThaiLotteryView, ThaiLotteryPresenter>(),
        ThaiLotteryView {

    companion object {
        fun newInstance(): ThaiLotteryFragment = ThaiLotteryFragment()
    }

    /**
     * PublishSubject keeps no past values, so anything emitted while nothing is subscribed is
     * lost.
     */
    private val getThaiLotteryRelay: PublishSubject<Any> = PublishSubject.create()
    private val checkThaiLotteryResultRelay: PublishSubject<String> = PublishSubject.create()

    /**
     * Koin supplies the presenter lazily, and createPresenter hands back this one instance.
     */
    private val mPresenter: ThaiLotteryPresenter by inject()

    private val internalStorageManager: InternalStorageManager by inject()

    override fun createPresenter(): ThaiLotteryPresenter {
        return mPresenter
    }

    override fun getThaiLotteryIntent(): PublishSubject<Any> {
        return getThaiLotteryRelay
    }

    override fun checkThaiLotteryIntent(): PublishSubject<String> {
        return checkThaiLotteryResultRelay
    }

    /**
     * Set on submit and read when the check result renders, so the dialog can show the searched
     * number; it is reset to empty afterwards.
     */
    private var lotteryNumber = ""

    /**
     * The four adapters are null until setup runs; render reaches them with safe calls, so a
     * result that arrives before setup fills nothing.
     */
    private var xLargeAdapter: ThaiLotteryXLargeRecyclerAdapter? = null

    private var largeAdapter: ThaiLotteryLargeRecyclerAdapter? = null

    private var mediumAdapter: ThaiLotteryMediumRecyclerAdapter? = null

    private var smallAdapter: ThaiLotterySmallRecyclerAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_thai_lottery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setup()
        actions()
    }

    override fun onStart() {
        super.onStart()

        // Runs every time the fragment starts, so coming back to the screen reloads the draw.
        getThaiLotteryRelay.onNext(Any())
    }

    private fun setup() {

        rvXLarge.setHasFixedSize(true)
        rvXLarge.isNestedScrollingEnabled = false
        // XL and S prizes use one column, L uses two and M uses three.
        val xLargeLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvXLarge.layoutManager = xLargeLayoutManager
        xLargeAdapter = ThaiLotteryXLargeRecyclerAdapter()
        rvXLarge.adapter = xLargeAdapter

        rvLarge.setHasFixedSize(true)
        rvLarge.isNestedScrollingEnabled = false
        val largeLayoutManager = GridLayoutManager(context, 2)
        rvLarge.layoutManager = largeLayoutManager
        largeAdapter = ThaiLotteryLargeRecyclerAdapter()
        rvLarge.adapter = largeAdapter

        rvMedium.setHasFixedSize(true)
        rvMedium.isNestedScrollingEnabled = false
        val mediumLayoutManager = GridLayoutManager(context, 3)
        rvMedium.layoutManager = mediumLayoutManager
        mediumAdapter = ThaiLotteryMediumRecyclerAdapter()
        rvMedium.adapter = mediumAdapter

        rvSmall.setHasFixedSize(true)
        rvSmall.isNestedScrollingEnabled = false
        val smallLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvSmall.layoutManager = smallLayoutManager
        smallAdapter = ThaiLotterySmallRecyclerAdapter()
        rvSmall.adapter = smallAdapter
    }

    private fun actions() {
        ivMenu.setOnClickListener {
            context?.let {
                MoreActivity.start(it)
            }
        }

        ivSearch.setOnClickListener {
            checkThaiLottery()
        }

        edtSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                checkThaiLottery()
            }

            // Returning false marks the action as not consumed, so the keyboard still gets its
            // default handling.
            return@setOnEditorActionListener false
        }
    }

    private fun checkThaiLottery() {
        // Blank input sends nothing; otherwise every space is removed, so " 12 34 56 " becomes
        // "123456", while other whitespace inside the number stays.
        if (edtSearch.text.toString().isNotBlank()) {
            lotteryNumber = edtSearch.text.toString().trim().replace(" ", "")
            // The field is cleared before the number is emitted, and the number lives on in
            // lotteryNumber.
            edtSearch.setText("")
            checkThaiLotteryResultRelay.onNext(lotteryNumber)
        }
    }

    override fun render(viewState: ThaiLotteryViewState) {
        when (viewState) {
            is ThaiLotteryViewState.Progress -> renderProgress()
            is ThaiLotteryViewState.NetworkError -> renderNetworkError()
            is ThaiLotteryViewState.Error -> renderError(viewState)
            is ThaiLotteryViewState.ThaiLotteryResult -> renderThaiLotteryResult(viewState)
            is ThaiLotteryViewState.CheckThaiLotteryResult -> renderCheckThaiLotteryResult(viewState)
            is ThaiLotteryViewState.Nothing -> {}
        }
    }

    private fun renderProgress() {
        context?.let {
            progressDialog.show(it)
        }
    }

    private fun renderNetworkError() {
        // progressDialog and errorDialog come from BaseFragment; each renderer below closes the
        // progress dialog first.
        progressDialog.dismiss()

        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(resources.getString(R.string.oops))
            builder.setMessage(resources.getString(R.string.error_message_network))
            builder.setPositiveButton(resources.getString(R.string.retry)) { dialog, _ ->
                dialog.dismiss()
                // Retry re-emits the load request, even when the failure came from a number check.
                getThaiLotteryRelay.onNext(Any())
            }
            // The dialog is not cancelable, so only the retry button closes it.
            builder.setCancelable(false)
            builder.show()
        }
    }

    private fun renderError(e: ThaiLotteryViewState.Error) {
        progressDialog.dismiss()

        context?.let {
            errorDialog.show(it, e.throwable.localizedMessage)
        }
    }

    private fun renderThaiLotteryResult(result: ThaiLotteryViewState.ThaiLotteryResult) {
        progressDialog.dismiss()

        // A null date is passed on as an empty string rather than skipped.
        tvDate.text = DateTimeUtils.getDate(result.thaiLottery.date ?: "")

        // is_confirm is nullable; only true shows cvCheck, so null hides it just as false does.
        if (result.thaiLottery.is_confirm == true) {
            cvCheck.visibility = View.VISIBLE
        } else {
            cvCheck.visibility = View.GONE
        }

        // Prizes are split by the size codes XL, L, M and S; null entries and other codes land in
        // no list, and a null prize list empties all four.
        xLargeAdapter?.setDataList(result.thaiLottery.prize?.filter { it?.size == "XL" } ?: emptyList())
        largeAdapter?.setDataList(result.thaiLottery.prize?.filter { it?.size == "L" } ?: emptyList())
        mediumAdapter?.setDataList(result.thaiLottery.prize?.filter { it?.size == "M" } ?: emptyList())
        smallAdapter?.setDataList(result.thaiLottery.prize?.filter { it?.size == "S" } ?: emptyList())
    }

    private fun renderCheckThaiLotteryResult(result: ThaiLotteryViewState.CheckThaiLotteryResult) {
        progressDialog.dismiss()

        // The dialog gets the response data and message plus the number stored at submit time.
        ThaiLotteryResultDialogFragment.newInstance(result.checkThaiLotteryResponse.data,
                result.checkThaiLotteryResponse.message, lotteryNumber)
                .show(childFragmentManager, "ThaiLotteryResult")

        // Reset so the next check starts from an empty number.
        lotteryNumber = ""
    }
}
