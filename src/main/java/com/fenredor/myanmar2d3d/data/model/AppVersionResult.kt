/*
 * Bundles an optional app version with optional pop-up and banner advertisements.
 */
package com.fenredor.myanmar2d3d.data.model

data class AppVersionResult(
    val appVersion: AppVersion?,
    val popUpAds: Advertisement?, val bannerAds: Advertisement?
)
