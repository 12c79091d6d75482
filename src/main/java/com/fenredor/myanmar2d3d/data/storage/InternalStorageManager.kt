/*
 * Stores app settings. The notification flag and the open date go into a private SharedPreferences
 * file named 2D3D. The app version result is handed to DataUtils under a key and parsed back with
 * Gson. The getters return a default, or null, when nothing has been saved.
 */
package com.fenredor.myanmar2d3d.data.storage

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.fenredor.myanmar2d3d.data.model.AppVersionResult
import com.fenredor.myanmar2d3d.utils.DataUtils

class InternalStorageManager(context: Context, private val dataUtils: DataUtils) {
    private val NOTIFICATION = "notification"
    private val APP_VERSION = "version"
    private val OPEN_DATE = "open_date"
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("2D3D", Context.MODE_PRIVATE)

    fun saveNotification(enabled: Boolean) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        sharedPreferences.edit().putBoolean(NOTIFICATION, enabled).apply()
    }

    /**
     * Defaults to true, so notifications count as enabled until false is saved.
     */
    val notification: Boolean
        get() = sharedPreferences.getBoolean(NOTIFICATION, true)

    fun saveAppVersion(result: AppVersionResult) {
        dataUtils.writeObject(APP_VERSION, result)
    }

    fun getAppVersion(): AppVersionResult? {
        // Checks the key first and returns null without parsing when nothing is stored.
        return if (dataUtils.isExist(APP_VERSION)) Gson().fromJson(
            dataUtils.readObject(APP_VERSION),
            AppVersionResult::class.java
        ) else null
    }

    fun saveOpenDate(date: String) {
        sharedPreferences.edit().putString(OPEN_DATE, date).apply()
    }

    fun getOpenDate() = sharedPreferences.getString(OPEN_DATE, "")
}
