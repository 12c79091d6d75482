// Stand-in for FragNav (not served by any registry): one root fragment per tab, the shown tab's fragment shown and the others hidden.
package com.ncapdevi.fragnav

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragNavController(private val fragmentManager: FragmentManager, private val containerId: Int) {

    var rootFragmentListener: RootFragmentListener? = null
    var defaultTransactionOptions: FragNavTransactionOptions? = null
    var currentStackIndex = TAB1
        private set

    fun initialize(index: Int, savedInstanceState: Bundle?) {
        // After recreation the FragmentManager has restored the tabs' fragments; switchTab finds them by tag.
        switchTab(savedInstanceState?.getInt(KEY_CURRENT_STACK_INDEX, index) ?: index)
    }

    fun switchTab(index: Int) {
        val transaction = fragmentManager.beginTransaction()
        defaultTransactionOptions?.let { transaction.setTransition(it.transition) }
        for (tab in 0 until (rootFragmentListener?.getNumberOfRootFragments() ?: 0)) {
            if (tab != index) fragmentManager.findFragmentByTag(tag(tab))?.let { transaction.hide(it) }
        }
        val fragment = fragmentManager.findFragmentByTag(tag(index))
        if (fragment != null) {
            transaction.show(fragment)
        } else {
            rootFragmentListener?.let { transaction.add(containerId, it.getRootFragment(index), tag(index)) }
        }
        // commitNow: the next switchTab finds this tab's fragment by tag, and after onStart its view exists at once.
        transaction.commitNow()
        currentStackIndex = index
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_CURRENT_STACK_INDEX, currentStackIndex)
    }

    private fun tag(index: Int) = "fragnav_tab_$index"

    interface RootFragmentListener {
        fun getRootFragment(index: Int): Fragment
        fun getNumberOfRootFragments(): Int
    }

    companion object {
        const val TAB1 = 0
        const val TAB2 = 1
        const val TAB3 = 2
        const val TAB4 = 3
        const val TAB5 = 4
        private const val KEY_CURRENT_STACK_INDEX = "fragnav_current_stack_index"
    }
}
