/*
 * Shows 3D results in two modes: a vertical list, and a two-column grid of twelve months for one
 * year. The calendar and listing icons switch between the two modes. Requests go out as intents
 * through two PublishSubjects that the presenter reads through getCalender3DIntent and
 * getCalender3DByMonthIntent, and the presenter answers through render with a view state. The
 * fragment keeps the year being shown and twelve month items that each by-month result fills in
 * place. onViewCreated runs setUp before onStart emits, so the first request already carries the
 * current year.
 */
package com.fenredor.myanmar2d3d.app.features.calender3d

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.ads.AdRequest
import com.fenredor.myanmar2d3d.app.R
import com.fenredor.myanmar2d3d.app.base.BaseFragment
import com.fenredor.myanmar2d3d.app.features.more.MoreActivity
import com.fenredor.myanmar2d3d.data.model.Calender3DMonthItem
import com.fenredor.myanmar2d3d.domain.viewstate.Calender3DViewState
import com.fenredor.myanmar2d3d.utils.MetricsUtils
import com.fenredor.myanmar2d3d.utils.SpacesItemDecoration

import io.reactivex.subjects.PublishSubject

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_calender_3d.*

import org.koin.android.ext.android.inject

class Calender3DFragment : BaseFragment<Calender3DViewState, Calender3DView, Calender3DPresenter>(), Calender3DView {

    /**
     * Sends a signal with no payload to ask for the full list; a PublishSubject gives nothing to
     * subscribers that join after an emission.
     */
    private val getCalender3DRelay = PublishSubject.create<Any>()
    /**
     * Carries a date built as "$currentYear-01-1", so 2024 gives "2024-01-1", with a day that is
     * not zero-padded.
     */
    private val getCalender3DByMonthRelay = PublishSubject.create<String>()

    private val mPresenter : Calender3DPresenter by inject()

    private var calender3DRecyclerAdapter : Calender3DRecyclerAdapter? = null
    private var month3DItemRecyclerAdapter : Month3DItemRecyclerAdapter? = null

    /**
     * Holds months 1 to 12, built once in setUp and changed in place by renderCalender3D, so the
     * grid adapter gets the same objects on each result.
     */
    private var monthList = arrayListOf<Calender3DMonthItem>()
    /**
     * Stays zero until setUp reads the device calendar, and is then changed only by showPrev and
     * showNext.
     */
    private var currentYear = 0

    override fun createPresenter(): Calender3DPresenter {
        return mPresenter
    }

    override fun getCalender3DIntent(): PublishSubject<Any> {
        return getCalender3DRelay
    }

    override fun getCalender3DByMonthIntent(): PublishSubject<String> {
        return getCalender3DByMonthRelay
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_calender_3d, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
        actions()
    }

    private fun actions() {
        ivMenu.setOnClickListener {
            context?.let { MoreActivity.start(it) }
        }
        // Switches to the grid mode and asks for the shown year from January.
        ivCalender.setOnClickListener {
            rv3D.visibility = View.GONE
            ivCalender.visibility = View.GONE
            llCalender.visibility = View.VISIBLE
            ivListing.visibility = View.VISIBLE
            getCalender3DByMonthRelay.onNext("$currentYear-01-1")
        }
        // Switches back to the list mode; the list request carries no year, so currentYear has no
        // effect on it.
        ivListing.setOnClickListener {
            llCalender.visibility = View.GONE
            ivListing.visibility = View.GONE
            rv3D.visibility = View.VISIBLE
            ivCalender.visibility = View.VISIBLE
            getCalender3DRelay.onNext(Any())
        }
        llPre.setOnClickListener {
            showPrev()
        }
        llNext.setOnClickListener {
            showNext()
        }
    }

    private fun setUp() {
        val adRequest = AdRequest.Builder().build()
        advCalendar3D.loadAd(adRequest)

        // All view setup is skipped when there is no context, which leaves both adapters null;
        // their later uses go through safe calls.
        context?.let { context ->
            rv3D.addItemDecoration(SpacesItemDecoration(1, MetricsUtils.convertDpToPixel(10, context), false))
            rv3D.setHasFixedSize(true)
            rv3D.isNestedScrollingEnabled = false
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            rv3D.layoutManager = layoutManager
            calender3DRecyclerAdapter = Calender3DRecyclerAdapter()
            rv3D.adapter = calender3DRecyclerAdapter

            // onStart, the ivCalender click and the retry button all reuse this year rather than
            // reading the calendar again.
            currentYear = Calendar.getInstance().get(Calendar.YEAR)
            tvYear.text = currentYear.toString()

            monthList.clear()
            for(i in 1..12) {
                monthList.add(Calender3DMonthItem(i, null))
            }
            val layoutManagerGrid = GridLayoutManager(context,2)
            rv3DCalender.setHasFixedSize(true)
            rv3DCalender.layoutManager = layoutManagerGrid
            month3DItemRecyclerAdapter = Month3DItemRecyclerAdapter()
            rv3DCalender.adapter = month3DItemRecyclerAdapter
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back reloads the grid for the last shown year, even while
        // the list mode is visible.
        getCalender3DByMonthRelay.onNext("$currentYear-01-1")
    }

    override fun render(viewState: Calender3DViewState) {
        when (viewState) {
            is Calender3DViewState.Progress -> renderProgress()
            is Calender3DViewState.NetworkError -> renderNetworkError()
            is Calender3DViewState.Error -> renderError(viewState)
            is Calender3DViewState.Calender3DResult -> renderCalender3DList(viewState)
            is Calender3DViewState.Calender3DByMonthResult -> renderCalender3D(viewState)
        }
    }

    private fun renderCalender3D(viewState: Calender3DViewState.Calender3DByMonthResult) {
        progressDialog.dismiss()
        // Each month gets its first non-empty 3D result, or null when there is none
        monthList.forEachIndexed { index, monthItem ->
            val calenderItem = viewState.dataList.find { it.month == monthItem.month && it.threeD.isNotEmpty() }
            // A null result clears a month left over from the previous year. For example, if month
            // 3 has only empty threeD entries, find returns null and the cell shows empty rather
            // than old numbers.
            monthList[index].threeDList = calenderItem?.threeD?.toMutableList()
        }

        month3DItemRecyclerAdapter?.setDatas(monthList)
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
            builder.setPositiveButton(resources.getString(R.string.retry)) { dialogInterface, _ ->
                dialogInterface.dismiss()
                // Retries what the shown mode loads: the year grid or the list.
                if (llCalender.visibility == View.VISIBLE) getCalender3DByMonthRelay.onNext("$currentYear-01-1")
                else getCalender3DRelay.onNext(Any())
            }
            // Cannot be cancelled, so the retry button is the only way to close this dialog.
            builder.setCancelable(false)
            builder.show()
        }

    }

    private fun renderError(viewState: Calender3DViewState.Error) {
        progressDialog.dismiss()
        // Shows the throwable's localized message in the shared error dialog.
        context?.let { errorDialog.show(it, viewState.throwable.localizedMessage) }

    }

    private fun renderCalender3DList(viewState: Calender3DViewState.Calender3DResult) {
        progressDialog.dismiss()
        calender3DRecyclerAdapter?.setDatas(viewState.dataList)
    }

    private fun showPrev() {
        // The year has no lower or upper bound. The label changes at once, but the grid keeps the
        // old data until the new result arrives.
        currentYear--
        tvYear.text = currentYear.toString()
        getCalender3DByMonthRelay.onNext("$currentYear-01-1")
    }

    private fun showNext() {
        currentYear++
        tvYear.text = currentYear.toString()
        getCalender3DByMonthRelay.onNext("$currentYear-01-1")
    }

    companion object {
        /**
         * A plain factory with no arguments; all state is built later in setUp.
         */
        fun newInstance(): Calender3DFragment {
            return Calender3DFragment()
        }
    }
}
