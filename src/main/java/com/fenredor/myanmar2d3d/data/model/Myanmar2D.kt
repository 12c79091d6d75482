/*
 * Holds one day's 2D result as morning and evening readings plus status flags. Every field is
 * nullable, so absent values stay null.
 */
package com.fenredor.myanmar2d3d.data.model

import java.io.Serializable

data class Myanmar2D(
    val am: Am?,
    val date: String?,
    val live: Boolean?,
    val is_close_day : Boolean?,
    val is_current : Boolean?,
    val pm: Pm?
) : Serializable {
    /**
     * Am and Pm have identical fields. Each nested class is Serializable, so the whole record can
     * be Java-serialized.
     */
    data class Am(
        val set: String?,
        val `val`: String?,
        val internet: String?,
        val modern: String?,
        val two_d: String?,
        val updated_at: String?
    ) : Serializable

    data class Pm(
        val set: String?,
        val `val`: String?,
        val internet: String?,
        val modern: String?,
        val two_d: String?,
        val updated_at: String?
    ) : Serializable
}
