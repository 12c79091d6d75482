// Stand-in for FragNav's transaction options (not served by any registry): holds the transition the controller's transactions use.
package com.ncapdevi.fragnav

import androidx.fragment.app.FragmentTransaction

class FragNavTransactionOptions private constructor(val transition: Int) {

    class Builder {
        private var transition = FragmentTransaction.TRANSIT_NONE

        fun transition(transition: Int) = apply { this.transition = transition }

        fun build() = FragNavTransactionOptions(transition)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}
