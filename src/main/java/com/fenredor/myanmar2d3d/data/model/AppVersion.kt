/*
 * Serializable app version record; force_update and show_popup are stored as Int, and the APK
 * links, update interval, sure number and advertisements may be null.
 */
package com.fenredor.myanmar2d3d.data.model

import java.io.Serializable

data class AppVersion(
    val id: Int,
    val version_code: Int,
    val version_name: String,
    val title: String,
    val description: String,
    val website: String,
    val force_update: Int,
    val show_popup: Int,
    val apk_url: String?,
    val apk_url_red: String?,
    val update_interval: String?,
    val sure_number: String?,
    val advertisements: List<Advertisement>?
) : Serializable
