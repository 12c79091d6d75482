/*
 * Hands out one lazily created event Bus that is shared across the app.
 */
package com.fenredor.myanmar2d3d.utils

import com.hwangjr.rxbus.Bus

object RxBus {

    private var sBus: Bus? = null

    @Synchronized
    fun get(): Bus {
        if (sBus == null) {
            sBus = Bus()
        }
        return sBus!!
    }
}
