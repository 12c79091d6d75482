/*
 * Carries only an integer position identifying the navigation target.
 */
package com.fenredor.myanmar2d3d.data.model

data class NavigationEvent(val position: Int)
