/*
 * Mirrors the 2D calendar states with Myanmar3D types; because the class is sealed, a when
 * expression over it must cover all five cases.
 */
package com.fenredor.myanmar2d3d.domain.viewstate

import com.fenredor.myanmar2d3d.data.model.Myanmar3D
import com.fenredor.myanmar2d3d.data.model.Myanmar3DDate

sealed class Calender3DViewState {
    object Progress : Calender3DViewState()
    object NetworkError : Calender3DViewState()
    class Error(val throwable: Throwable) : Calender3DViewState()
    class Calender3DResult(val dataList: List<Myanmar3D>) : Calender3DViewState()
    class Calender3DByMonthResult(val dataList: List<Myanmar3DDate>) : Calender3DViewState()
}
