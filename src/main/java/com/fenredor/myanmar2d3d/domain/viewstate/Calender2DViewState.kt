/*
 * Sealed states for a 2D calendar: data-free singletons flag loading or network failure, while the
 * classes carry a thrown error or a result list.
 */
package com.fenredor.myanmar2d3d.domain.viewstate

import com.fenredor.myanmar2d3d.data.model.Myanmar2D
import com.fenredor.myanmar2d3d.data.model.Myanmar2DDate

sealed class Calender2DViewState {
    object Progress : Calender2DViewState()
    object NetworkError : Calender2DViewState()
    class Error(val throwable: Throwable) : Calender2DViewState()
    class Calender2DResult(val dataList: List<Myanmar2D>) : Calender2DViewState()
    class Calender2DByMonthResult(val dataList: List<Myanmar2DDate>) : Calender2DViewState()
}
