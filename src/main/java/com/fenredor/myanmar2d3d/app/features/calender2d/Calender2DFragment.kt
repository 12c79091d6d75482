/*
 * Shows 2D results in two switchable views: a vertical list of all results, and a month grid that
 * holds only weekdays in five columns. Taps and onStart push requests into two PublishSubjects,
 * which the presenter reads as intents. The presenter answers through render, which sends each
 * view state to its handler. currentYear and currentMonth are shared state: showPrev and showNext
 * change them, and renderCalender2D rebuilds the grid from their values at the moment the month
 * result arrives. onViewCreated must create both adapters before any result is rendered, or the
 * adapter calls do nothing.
 */
package com.fenredor.myanmar2d3d.app.features.calender2d

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest
import com.fenredor.myanmar2d3d.app.R
import com.fenredor.myanmar2d3d.app.base.BaseFragment
import com.fenredor.myanmar2d3d.app.features.more.MoreActivity
import com.fenredor.myanmar2d3d.data.model.Calender2DDayItem
import com.fenredor.myanmar2d3d.domain.viewstate.Calender2DViewState
import com.fenredor.myanmar2d3d.utils.DateTimeUtils
import com.fenredor.myanmar2d3d.utils.MetricsUtils
import com.fenredor.myanmar2d3d.utils.SpacesItemDecoration

import io.reactivex.subjects.PublishSubject

import java.util.ArrayList
import java.util.Calendar
import java.util.GregorianCalendar

import kotlinx.android.synthetic.main.fragment_calender_2d.*

import org.koin.android.ext.android.inject

import timber.log.Timber

/**
 * Acts as the Calender2DView for the presenter it hands back from createPresenter, so the
 * presenter's view states come back into render.
 */
class Calender2DFragment : BaseFragment<Calender2DViewState, Calender2DView, Calender2DPresenter>(), Calender2DView {

    /**
     * Each onNext sends a new Any() as a bare signal asking for the full list.
     */
    private val getCalender2DRelay: PublishSubject<Any> = PublishSubject.create()
    /**
     * Carries month keys built as year, 1-based month and "-1" with no zero padding, e.g.
     * currentMonth 2 gives "<year>-3-1".
     */
    private val getCalender2DByMonthRelay: PublishSubject<String> = PublishSubject.create()
    private val mPresenter: Calender2DPresenter by inject()
    private var calender2DRecyclerAdapter: Calender2DRecyclerAdapter? = null
    /**
     * 0-based like Calendar.MONTH (0 is January), so every key and title adds 1.
     */
    private var currentMonth = 0
    private var currentYear = 0
    /**
     * Set once from the clock in setCalenderView and left unchanged by month navigation;
     * createGridItemList also checks year and month before it marks a day as today.
     */
    private var currentDay = 0
    /**
     * Holds the grid items last built by createGridItemList; renderCalender2D replaces it and then
     * fills in twoD.
     */
    private var dateList: ArrayList<Calender2DDayItem> = ArrayList<Calender2DDayItem>()
    private var monthItemRecyclerAdapter: MonthItemRecyclerAdapter? = null

    override fun createPresenter(): Calender2DPresenter {
        return mPresenter
    }

    override fun getCalender2DIntent(): PublishSubject<Any> {
        return getCalender2DRelay
    }

    override fun getCalender2DByMonthIntent(): PublishSubject<String> {
        return getCalender2DByMonthRelay
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_calender_2d, group, false)
    }

    /**
     * setUp builds the list and setCalenderView builds the grid adapter and sets the current date
     * before onStart sends its first month request.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        setUp()
        actions()
        setCalenderView()
    }

    private fun actions() {
        ivMenu.setOnClickListener {
            context?.let {
                MoreActivity.start(it)
            }
        }

        ivCalender.setOnClickListener {
            rv2D.visibility = View.GONE
            ivCalender.visibility = View.GONE
            llCalender.visibility = View.VISIBLE
            ivListing.visibility = View.VISIBLE

            // Switches to the grid and requests the month currently held in the fields, which may
            // differ from today after prev/next taps.
            getCalender2DByMonthRelay.onNext(currentYear.toString() + "-" + (currentMonth + 1).toString() + "-1")
        }

        ivListing.setOnClickListener {
            llCalender.visibility = View.GONE
            ivListing.visibility = View.GONE
            rv2D.visibility = View.VISIBLE
            ivCalender.visibility = View.VISIBLE

            // Switching back to the list asks for the full result list again on each tap.
            getCalender2DRelay.onNext(Any())
        }

        llPre.setOnClickListener {
            // Returns without changing the month if the fragment is detached.
            context ?: return@setOnClickListener
            showPrev(context!!)
        }

        llNext.setOnClickListener {
            context ?: return@setOnClickListener
            showNext(context!!)
        }

    }

    private fun setUp() {
        //Adding Ads
        val adRequest = AdRequest.Builder().build()
        advCalendar2D.loadAd(adRequest)

        //Adding space between the items in the recyclerview
        rv2D.addItemDecoration(
            SpacesItemDecoration(
                1,
                MetricsUtils.convertDpToPixel(10, context),
                false
            )
        )
        //Setup up recyclerview
        rv2D.setHasFixedSize(true)
        // Nested scrolling is turned off, so the list does not scroll separately from its parent.
        rv2D.isNestedScrollingEnabled = false
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rv2D.layoutManager = layoutManager
        calender2DRecyclerAdapter = Calender2DRecyclerAdapter()
        rv2D.adapter = calender2DRecyclerAdapter
    }

    override fun onStart() {
        super.onStart()
        // Runs every time the fragment starts, whichever view is showing, and re-requests the
        // month held in the fields rather than today's month.
        getCalender2DByMonthRelay.onNext(currentYear.toString() + "-" + (currentMonth + 1).toString() + "-1")
    }


    override fun render(viewState: Calender2DViewState) {
        // Progress shows the dialog; every other state dismisses it first.
        when (viewState) {
            is Calender2DViewState.Progress -> renderProgress()
            is Calender2DViewState.NetworkError -> renderNetworkError()
            is Calender2DViewState.Error -> renderError(viewState)
            is Calender2DViewState.Calender2DResult -> renderCalender2DList(viewState)
            is Calender2DViewState.Calender2DByMonthResult -> renderCalender2D(viewState)
        }
    }

    private fun renderProgress() {
        context?.let {
            progressDialog.show(it)
        }
    }

    private fun renderNetworkError() {
        progressDialog.dismiss()
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(resources.getString(R.string.oops))
            builder.setMessage(resources.getString(R.string.error_message_network))
            builder.setPositiveButton(resources.getString(R.string.retry)) { dialog, _ ->
                dialog.dismiss()
                // Retries what the shown view loads: the month grid or the list.
                if (llCalender.visibility == View.VISIBLE) getCalender2DByMonthRelay.onNext(currentYear.toString() + "-" + (currentMonth + 1).toString() + "-1")
                else getCalender2DRelay.onNext(Any())
            }
            // The dialog cannot be cancelled, so only Retry closes it.
            builder.setCancelable(false)
            builder.show()
        }
    }

    private fun renderError(viewState: Calender2DViewState.Error) {
        progressDialog.dismiss()
        context?.let {
            errorDialog.show(it, viewState.throwable.localizedMessage)
        }
    }

    private fun renderCalender2DList(viewState: Calender2DViewState.Calender2DResult) {
        progressDialog.dismiss()
        calender2DRecyclerAdapter?.setDatas(viewState.dataList)
    }

    /**
     * Skips the update when detached, because building the grid items needs a Context.
     */
    private fun renderCalender2D(viewState: Calender2DViewState.Calender2DByMonthResult) {
        context ?: return

        progressDialog.dismiss()
        dateList =
            createGridItemList(
                context!!,
                currentYear,
                currentMonth,
                currentDay
            )

        // Each grid day takes the twoD of the first result whose date equals its engDate; days
        // with no match get null.
        for ((index, item) in dateList.withIndex()) {
            dateList[index].twoD =
                viewState.dataList.firstOrNull { it.date == item.engDate }?.twoD
        }

        monthItemRecyclerAdapter?.setDatas(dateList)
    }

    private fun setCalenderView() {
        context ?: return

        val calendar = Calendar.getInstance()
        currentYear = calendar[Calendar.YEAR]
        currentMonth = calendar[Calendar.MONTH]
        currentDay = calendar[Calendar.DAY_OF_MONTH]

        tvMonth.text =
            DateTimeUtils.getMonthAsString(currentMonth + 1) + ", " + currentYear.toString()

        // Five columns fit Monday to Friday, because createGridItemList drops Saturdays and
        // Sundays.
        val layoutManager = GridLayoutManager(context, 5)
        rv.setHasFixedSize(true)
        rv.layoutManager = layoutManager
        monthItemRecyclerAdapter = MonthItemRecyclerAdapter(context!!)
        rv.adapter = monthItemRecyclerAdapter
    }

    /**
     * Builds the weekday cells for one month: first the previous month's trailing weekdays that
     * share the first week (type 0), then every weekday of the month itself (type 1).
     */
    private fun createGridItemList(
        context: Context,
        year: Int,
        month: Int,
        toDay: Int
    ): ArrayList<Calender2DDayItem> {
        val gridCalendar = GregorianCalendar()
        // Sets year, month and day 1; the other fields keep the current time, and only DAY_OF_WEEK
        // is read.
        gridCalendar[year, month] = 1
        var day: Int

        val monthGridItemData =
            ArrayList<Calender2DDayItem>()
        val firstDayOfMonth = gridCalendar[GregorianCalendar.DAY_OF_WEEK]
        val daysInPreviousMonth = getDaysOfPrevM(month, year)
        val numberOfDay = numOfDayInMonth(month, year)
        // Counts the days from Sunday up to the 1st, e.g. a month starting Wednesday (4) gives 3
        // lead days.
        val leadDays: Int = firstDayOfMonth - GregorianCalendar.SUNDAY

        // With 3 lead days after a 31-day month, day starts at 29, so the loop visits days 29, 30
        // and 31 of the previous month.
        day = daysInPreviousMonth - leadDays + 1

        var m: Int
        var y: Int
        var prevMonDay: Int

        // Weekdays of the previous month that lead into the first week (type 0)
        for (i in 0 until leadDays) {
            prevMonDay = day++
            if (month == 0) {
                m = 11
                y = year - 1
            } else {
                m = month - 1
                y = year
            }
            val calendar = Calendar.getInstance()
            calendar[y, m] = prevMonDay
            // Weekends are skipped, so in the Wednesday example only day 30 (Monday) and day 31
            // (Tuesday) are added, filling the first row's Monday and Tuesday cells.
            if (calendar.get(Calendar.DAY_OF_WEEK) != GregorianCalendar.SATURDAY
                && calendar.get(Calendar.DAY_OF_WEEK) != GregorianCalendar.SUNDAY
            ) {
                val item = createMonthGridItem(
                    context,
                    y,
                    m,
                    prevMonDay,
                    0,
                    false
                )
                monthGridItemData.add(item)
            }
        }
        m = month
        y = year
        day = 1

        // Weekdays of the current month (type 1); toDay marks a day only in today's month.
        val today = Calendar.getInstance()
        // Months that start on Saturday or Sunday get no leading cells here, because every lead
        // day is either a weekend or a Monday to Friday of the prior week, so the first cell is
        // always a Monday.
        while (day <= numberOfDay) {
            val calendar = Calendar.getInstance()
            calendar[y, m] = day
            if (calendar.get(Calendar.DAY_OF_WEEK) != GregorianCalendar.SATURDAY
                && calendar.get(Calendar.DAY_OF_WEEK) != GregorianCalendar.SUNDAY) {

                val item = createMonthGridItem(
                    context,
                    y,
                    m,
                    day,
                    1,
                    day == toDay && y == today[Calendar.YEAR] && m == today[Calendar.MONTH]
                )
                monthGridItemData.add(item)
            }
            day++
        }
        Timber.e(monthGridItemData.size.toString())
        return monthGridItemData
    }

    private fun createMonthGridItem(
        context: Context,
        year: Int,
        month: Int,
        day: Int,
        type: Int,
        isToDay: Boolean
    ): Calender2DDayItem {
        val gridCalendar = GregorianCalendar()
        gridCalendar[year, month] = day
        return Calender2DDayItem(context, gridCalendar, type, isToDay, null)
    }

    /**
     * Returns the length of the month before curM, wrapping January to December of the previous
     * year.
     */
    private fun getDaysOfPrevM(curM: Int, curY: Int): Int {
        var pm = curM
        var py = curY
        if (pm == 0) {
            py -= 1
            pm = 11
        } else {
            pm -= 1
        }
        return numOfDayInMonth(pm, py)
    }

    private fun numOfDayInMonth(month: Int, year: Int): Int {
        // Indexes a 0-based month table, so month must be 0..11 or the array lookup throws.
        var days = intArrayOf(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)[month]
        val leapYrCalendar = GregorianCalendar()
        // A leap year's February (month 1) becomes 29 days, using GregorianCalendar's leap-year
        // rule.
        if (leapYrCalendar.isLeapYear(year) && month == 1) {
            ++days
        }
        return days
    }

    private fun showPrev(context: Context) {
        // Stepping back from January (0) wraps to December (11) of the previous year.
        currentMonth -= 1
        if (currentMonth < 0){
            currentMonth = 11
            currentYear --
        }
        tvMonth.text =
            DateTimeUtils.getMonthAsString(currentMonth + 1) + ", " + currentYear.toString()

        dateList =
            createGridItemList(
                context,
                currentYear,
                currentMonth,
                currentDay
            )
        // Requests the new month; renderCalender2D then rebuilds the grid for it and fills in the
        // results.
        getCalender2DByMonthRelay.onNext(currentYear.toString() + "-" + (currentMonth+1).toString() + "-1")
    }

    private fun showNext(context: Context) {
        currentMonth += 1
        // Stepping past December (11) wraps to January (0) of the next year.
        if (currentMonth > 11){
            currentMonth = 0
            currentYear ++
        }
        tvMonth.text =
            DateTimeUtils.getMonthAsString(currentMonth + 1) + ", " + currentYear.toString()
        dateList =
            createGridItemList(
                context,
                currentYear,
                currentMonth,
                currentDay
            )
        getCalender2DByMonthRelay.onNext(currentYear.toString() + "-" + (currentMonth+1).toString() + "-1")
    }


    /**
     * newInstance takes no arguments and returns a new fragment; the month state is set later, in
     * setCalenderView.
     */
    companion object {
        fun newInstance(): Calender2DFragment {
            return Calender2DFragment()
        }
    }
}
