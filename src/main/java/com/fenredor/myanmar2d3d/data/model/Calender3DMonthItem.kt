/*
 * Groups a mutable, nullable Myanmar3D list under a month number.
 */
package com.fenredor.myanmar2d3d.data.model

data class Calender3DMonthItem(
    var month :Int,
    var threeDList: MutableList<Myanmar3D>?
)
