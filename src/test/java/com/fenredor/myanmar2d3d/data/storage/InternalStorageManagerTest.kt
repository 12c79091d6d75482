/*
 * Checks InternalStorageManager, built from the Robolectric application and a DataUtils, for its
 * values before anything is saved and for persistence: what one instance saves must be read back
 * by a second instance created afterwards.
 */
package com.fenredor.myanmar2d3d.data.storage

import com.fenredor.myanmar2d3d.app.AppTest
import com.fenredor.myanmar2d3d.data.model.AppVersion
import com.fenredor.myanmar2d3d.data.model.AppVersionResult
import com.fenredor.myanmar2d3d.utils.DataUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class InternalStorageManagerTest : AppTest() {

    // Defaults (notification on, no version, no open date) and what is saved is read back by a new instance.
    @Test
    fun defaultsAndRoundTrips() {
        val app = RuntimeEnvironment.getApplication()
        fun storage() = InternalStorageManager(app, DataUtils(app))
        val first = storage()
        assertTrue(first.notification)
        assertNull(first.getAppVersion())
        assertEquals("", first.getOpenDate())

        // assertEquals below compares this whole object with the one read back, so every field
        // given here must survive the save.
        val version = AppVersionResult(AppVersion(7, 15, "1.5.0", "New", "Better", "https://w", 1, 0, null, null, "24", null, null), null, null)
        first.saveNotification(false)
        first.saveAppVersion(version)
        first.saveOpenDate("2001-02-03 AM")
        // A new instance, so the values can only come from what the first one saved, not from its
        // fields.
        val second = storage()
        assertFalse(second.notification)
        assertEquals(version, second.getAppVersion())
        assertEquals("2001-02-03 AM", second.getOpenDate())
    }
}
