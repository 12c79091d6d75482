/*
 * Shows the lucky-number screen. On every start the view sends a signal through the relay it
 * exposes as getLuckyNumberIntent, and render receives LuckyViewState values. render maps each
 * state to one of four outcomes: a progress dialog, a retry dialog for network errors, an error
 * dialog, or a full fill of the lucky digits, the last-five-days list, the pending-number grid,
 * the fifteen-day bar chart and the weekly numbers. setUp runs before any render so that the chart
 * is styled and appVersionResult is loaded. Taps on the section headers post a navigation event on
 * RxBus.
 */
package com.fenredor.myanmar2d3d.app.features.lucky

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.android.gms.ads.AdRequest
import com.list.rados.fast_list.bind
import com.fenredor.myanmar2d3d.app.R
import com.fenredor.myanmar2d3d.app.base.BaseFragment
import com.fenredor.myanmar2d3d.app.features.more.MoreActivity
import com.fenredor.myanmar2d3d.data.model.NavigationEvent
import com.fenredor.myanmar2d3d.data.model.AppVersionResult
import com.fenredor.myanmar2d3d.data.model.Myanmar2D
import com.fenredor.myanmar2d3d.data.storage.InternalStorageManager
import com.fenredor.myanmar2d3d.domain.viewstate.LuckyViewState
import com.fenredor.myanmar2d3d.utils.DateTimeUtils
import com.fenredor.myanmar2d3d.utils.RxBus
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_lucky.*
import org.koin.android.ext.android.inject

class LuckyFragment : BaseFragment<LuckyViewState, LuckyView, LuckyPresenter>(), LuckyView {


    companion object {
        fun newInstance() = LuckyFragment()
    }

    private val internalStorageManager: InternalStorageManager by inject()
    /**
     * Koin injects the presenter, and createPresenter returns this same instance instead of
     * building a new one.
     */
    private val mPresenter: LuckyPresenter by inject()

    /**
     * A PublishSubject delivers only to subscribers present when it emits and does not replay
     * earlier signals. Its only emitters are onStart and the Retry button.
     */
    private val getLuckyNumberRelay: PublishSubject<Any> = PublishSubject.create()

    /**
     * setUp fills this field, and renderLuckyNumberResult later reads it as the image source for
     * the weekly background.
     */
    private var appVersionResult: AppVersionResult? = null

    override fun createPresenter(): LuckyPresenter {
        return mPresenter
    }

    override fun getLuckyNumberIntent(): PublishSubject<Any> {
        return getLuckyNumberRelay
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_lucky, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
        actions()
    }

    override fun onStart() {
        super.onStart()
        // This emits on every onStart, so coming back to the screen requests the lucky data again.
        getLuckyNumberRelay.onNext(Any())
    }

    private fun actions() {

        ivMenu.setOnClickListener {
            context?.let {
                MoreActivity.start(it)
            }
        }

        // All three section headers post the identical NavigationEvent(1). The screen that opens
        // is decided by whoever handles that event.
        vgLast5DaysResultsTitle.setOnClickListener {
            RxBus.get().post(NavigationEvent(1))
        }

        vgMissedNumbersTitle.setOnClickListener {
            RxBus.get().post(NavigationEvent(1))
        }

        vgNumbersLast15DaysTitle.setOnClickListener {
            RxBus.get().post(NavigationEvent(1))
        }

    }

    private fun setUp() {

        // The stored app version is read once each time the view is created, not on each render.
        this.appVersionResult = internalStorageManager.getAppVersion()

        // When there is no context, the ad and all chart styling are skipped.
        context?.let { context ->
            //setup banner
            advMiss.loadAd(
                AdRequest.Builder().build()
            )


            //setup graph
            bcNumbersCount.setDrawBarShadow(false)
            bcNumbersCount.setDrawValueAboveBar(true)
            bcNumbersCount.setDrawGridBackground(false)
            bcNumbersCount.setFitBars(true)
            bcNumbersCount.setPinchZoom(false)
            bcNumbersCount.isDoubleTapToZoomEnabled = false

            bcNumbersCount.description.isEnabled = false

            bcNumbersCount.legend.isEnabled = false

            bcNumbersCount.legend.typeface =
                ResourcesCompat.getFont(context, R.font.montserrat)

            bcNumbersCount.legend.horizontalAlignment =
                Legend.LegendHorizontalAlignment.RIGHT
            bcNumbersCount.legend.verticalAlignment =
                Legend.LegendVerticalAlignment.TOP

            //x- axis
            bcNumbersCount.xAxis.apply {
                position =
                    XAxis.XAxisPosition.BOTTOM

                setDrawGridLines(false)

                // A granularity of 1 keeps x labels on whole numbers, which match the integer
                // indices used as BarEntry x values. At most 10 labels are drawn.
                granularity = 1f

                labelCount = 10

                textSize = 12f

                typeface = ResourcesCompat.getFont(context, R.font.montserrat_bold)
            }


            //y- axis
            bcNumbersCount.axisLeft.apply {
                // The left axis steps in units of 2 with up to 20 labels. The right axis gets the
                // same values but is disabled.
                granularity = 2f

                labelCount = 20

                typeface = ResourcesCompat.getFont(context, R.font.montserrat)
            }

            bcNumbersCount.axisRight.apply {
                isEnabled = false

                granularity = 2f

                labelCount = 20

                setDrawAxisLine(false)

                typeface = ResourcesCompat.getFont(context, R.font.montserrat)
            }
        }
    }

    override fun render(viewState: LuckyViewState) {
        when (viewState) {
            is LuckyViewState.Progress -> renderProgress()
            is LuckyViewState.NetworkError -> renderNetworkError()
            is LuckyViewState.Error -> renderError(viewState)
            is LuckyViewState.LuckyNumberResult -> renderLuckyNumberResult(viewState)
        }
    }

    private fun renderProgress() {
        context?.let {
            progressDialog.show(it)
        }
    }

    /**
     * The dialog cannot be cancelled. Its only exit is Retry, which emits on the relay again and
     * so starts another request.
     */
    private fun renderNetworkError() {
        progressDialog.dismiss()
        context?.let { context ->
            val builder = AlertDialog.Builder(context)
            builder.setTitle(resources.getString(R.string.oops))
            builder.setMessage(resources.getString(R.string.error_message_network))
            builder.setPositiveButton(resources.getString(R.string.retry)) { dialog, _ ->
                dialog.dismiss()
                getLuckyNumberRelay.onNext(Any())
            }
            builder.setCancelable(false)

            builder.show()
        }
    }

    /**
     * The message shown is the throwable's localizedMessage, which can be null.
     */
    private fun renderError(e: LuckyViewState.Error) {
        progressDialog.dismiss()
        context?.let {
            errorDialog.show(
                it,
                e.throwable.localizedMessage
            )
        }
    }

    /**
     * Nothing is updated, and the progress dialog is not dismissed, when the fragment has no
     * context.
     */
    private fun renderLuckyNumberResult(result: LuckyViewState.LuckyNumberResult) {
        context?.let { context ->
            progressDialog.dismiss()
            //set lucky number
            val luckyNumber: String = (result.result.lucky_number?.trim()
                ?: "- - - -").replace(" ", "")
            // Spaces are removed first, so " 1 2 3 4 " becomes "1234" and a null value becomes
            // "----". Only the first four characters are shown. A result shorter than four
            // characters leaves the previous digits on screen.
            if (luckyNumber.length >= 4) {
                tvLuckyNumber1.text = luckyNumber[0].toString()
                tvLuckyNumber2.text = luckyNumber[1].toString()
                tvLuckyNumber3.text = luckyNumber[2].toString()
                tvLuckyNumber4.text = luckyNumber[3].toString()
            }
            //setup last 5 days 2d results
            rvLast5Days2DResults.bind(
                (result.result.last_5_days_2d
                    ?: listOf()), R.layout.item_last_5_days_result
            ) { item: Myanmar2D, _: Int ->
                findViewById<TextView>(R.id.tvMorning).text =
                    item.am?.two_d ?: "- -"
                findViewById<TextView>(R.id.tvEvening).text =
                    item.pm?.two_d ?: "- -"
                findViewById<TextView>(R.id.tvDate).text =
                    DateTimeUtils.getDateShort(item.date ?: "- - -")

                // The bar value is the parsed two_d plus 30, so "45" gives 75 and a missing value
                // gives 0. two_d must be numeric text, or toInt throws.
                findViewById<ProgressBar>(R.id.pbMorning).progress = item.am?.two_d?.toInt()?.plus(30) ?: 0
                findViewById<ProgressBar>(R.id.pbEvening).progress = item.pm?.two_d?.toInt()?.plus(30) ?: 0
            }
            //setup pending number
            result.result.pending_numbers.let {
                // If the list is null or empty, the grid is hidden and the empty message is shown
                // instead.
                if (!it.isNullOrEmpty()) {
                    tvPendingNumberEmpty.visibility = View.GONE
                    rvPendingNumber.visibility = View.VISIBLE
                    // The span count is the item count capped at 4. Two items give two columns,
                    // and seven items give four columns with two rows.
                    rvPendingNumber.layoutManager =
                        GridLayoutManager(context, if (it.size > 3) 4 else it.size)
                    rvPendingNumber.setHasFixedSize(true)
                    rvPendingNumber.isNestedScrollingEnabled = false
                    // Each entry is converted to an Int and back to text, so every label is a
                    // plain integer.
                    rvPendingNumber.adapter = NumberRecyclerAdapter(it.map { it.toInt().toString() })
                } else {
                    tvPendingNumberEmpty.visibility = View.VISIBLE
                    rvPendingNumber.visibility = View.GONE
                }
            }
            //setup bar graph
            val data = arrayListOf<BarEntry>()
            // Each list position becomes the bar's x value and its count becomes the y value, so
            // index 0 with count 5 gives BarEntry(0f, 5f). A null list gives an empty chart.
            result.result.last_15_days_numbers_group?.forEachIndexed { index, count ->
                data.add(BarEntry(index.toFloat(), count.toFloat()))
            }

            // "Times" is only the data set label. The legend is disabled, so it is not displayed.
            val set1 = BarDataSet(data, "Times")
            set1.color = ContextCompat.getColor(context, R.color.colorPrimary)

            val dataSets = arrayListOf<IBarDataSet>()
            dataSets.add(set1)

            val barData = BarData(dataSets)
            barData.setValueTypeface(ResourcesCompat.getFont(context, R.font.montserrat))
            // Bar labels show the count as a whole number, so 3.0 becomes "3". A null entry shows
            // "0".
            barData.setValueFormatter(object : ValueFormatter() {
                override fun getBarLabel(barEntry: BarEntry?): String {
                    return barEntry?.y?.toInt()?.toString() ?: "0"
                }
            })
            // Highlighting is turned off so that tapping a bar does not mark it.
            barData.isHighlightEnabled = false

            bcNumbersCount.data = barData

            // invalidate forces the chart to redraw with the newly assigned data.
            bcNumbersCount.invalidate()

            //setup weekly number
            Glide.with(this)
                .load(appVersionResult?.appVersion?.sure_number)
                .error(R.drawable.bg_lucky)
                .into(ivBackgroundWeekly)

            // The weekly numbers are written only when primary has at least four entries.
            // Otherwise the earlier text stays.
            if ((result.result.sure_number?.primary?.size ?: 0)  > 3) {
                tvLuckyNumberWeekly1.text = result.result.sure_number?.primary?.get(0) ?: "- -"
                tvLuckyNumberWeekly2.text = result.result.sure_number?.primary?.get(1) ?: "- -"
                tvLuckyNumberWeekly3.text = result.result.sure_number?.primary?.get(2) ?: "- -"
                tvLuckyNumberWeekly4.text = result.result.sure_number?.primary?.get(3) ?: "- -"
            }

            // The text is "start to end". A missing date or end_date passes "-" to getDateShort.
            tvLuckyNumberWeeklyDate.text =
                "${DateTimeUtils.getDateShort(result.result.sure_number?.date ?: "-")} to ${DateTimeUtils.getDateShort(result.result.sure_number?.end_date ?: "-")}"
        }
    }
}
