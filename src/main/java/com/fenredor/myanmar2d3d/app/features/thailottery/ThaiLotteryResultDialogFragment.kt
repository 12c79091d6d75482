/*
 * Dialog that reports whether a checked ticket number won. newInstance stores the prize list,
 * title and number in the arguments Bundle, and the getters read them back from there. On each
 * start the dialog fills in its views and wires the close button. A null or empty prize list shows
 * the losing layout; otherwise it shows the number and each prize won.
 */
package com.fenredor.myanmar2d3d.app.features.thailottery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.fenredor.myanmar2d3d.app.R
import com.fenredor.myanmar2d3d.app.base.BaseDialogFragment
import com.fenredor.myanmar2d3d.data.model.ThaiLotteryPrize

class ThaiLotteryResultDialogFragment : BaseDialogFragment() {
    /**
     * These are set by newInstance() in the arguments Bundle, so the dialog still has them when the
     * system recreates it.
     */
    @Suppress("UNCHECKED_CAST")
    private val dataList: List<ThaiLotteryPrize>?
        get() = arguments?.getSerializable(DATA_LIST) as List<ThaiLotteryPrize>?
    private val title: String?
        get() = arguments?.getString(TITLE)
    private val lotteryNumber: String?
        get() = arguments?.getString(LOTTERY_NUMBER)

    companion object {
        private const val DATA_LIST = "dataList"
        private const val TITLE = "title"
        private const val LOTTERY_NUMBER = "lotteryNumber"

        // Any of the three values may be null; a null list takes the losing path in setup().
        fun newInstance(list: List<ThaiLotteryPrize>?, title: String?, lotteryNumber: String?): ThaiLotteryResultDialogFragment {
            return ThaiLotteryResultDialogFragment().apply {
                arguments = Bundle().apply {
                    // The list is copied into an ArrayList because putSerializable needs a
                    // Serializable value, and the List type alone does not guarantee one; a null
                    // list stays null.
                    putSerializable(DATA_LIST, list?.let { ArrayList(it) })
                    putString(TITLE, title)
                    putString(LOTTERY_NUMBER, lotteryNumber)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_thai_lottery_result, container, false)
    }

    /**
     * Both steps run on every start, so the views are filled again each time the dialog returns to
     * the foreground.
     */
    override fun onStart() {
        super.onStart()
        setup()
        actions()
    }

    private fun setup() {
        // With no context the views are left untouched.
        context?.let {
            requireView().findViewById<TextView>(R.id.tvTitle).text = title

            // Null and empty lists are treated alike as a losing ticket.
            if (dataList.isNullOrEmpty()) {
                Glide.with(it)
                    .load(R.drawable.ic_lose)
                    .into(requireView().findViewById<ImageView>(R.id.ivResult))

                requireView().findViewById<TextView>(R.id.tvBody1).text = "We can't find your ticket number"
                // The number line is hidden on this path, and the winning path makes it visible
                // again.
                requireView().findViewById<TextView>(R.id.tvNumber).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvBody2).text = "Good luck next time."
            } else {
                Glide.with(it)
                    .load(R.drawable.ic_win)
                    .into(requireView().findViewById<ImageView>(R.id.ivResult))

                requireView().findViewById<TextView>(R.id.tvBody1).text = "Your ticket number"
                requireView().findViewById<TextView>(R.id.tvNumber).apply {
                    visibility = View.VISIBLE
                    text = lotteryNumber
                }
                // Each prize becomes its name and then a baht-prefixed amount, one per line; one
                // prize named A worth 100 gives "win\nA\n฿ 100".
                requireView().findViewById<TextView>(R.id.tvBody2).text =
                    "win\n${dataList?.joinToString("\n") { prize -> "${prize.name}\n฿ ${prize.prize}" }}"
            }


        }
    }

    private fun actions() {
        // Closing only dismisses the dialog; nothing is returned to the caller.
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }
}
