/*
 * Sealed lucky-number states; only Error and LuckyNumberResult carry data, a throwable or one
 * LuckyNumber.
 */
package com.fenredor.myanmar2d3d.domain.viewstate

import com.fenredor.myanmar2d3d.data.model.LuckyNumber

sealed class LuckyViewState {
    object Progress : LuckyViewState()
    object NetworkError : LuckyViewState()
    class Error(val throwable: Throwable) : LuckyViewState()
    class LuckyNumberResult(val result: LuckyNumber) : LuckyViewState()

}
