package com.fenredor.myanmar2d3d.utils

import android.content.Context
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter

/**
 * Stores objects as Gson JSON in private app files.
 */
class DataUtils(private val mContext: Context) {

    fun isExist(filename: String): Boolean {
        val file: File? = mContext.getFileStreamPath(filename)
        return file != null && file.exists()
    }

    /**
     * MODE_PRIVATE replaces any existing file. Failures are only printed, so callers cannot tell
     * whether the write happened.
     */
    fun writeObject(filename: String, obj: Any?) {
        try {
            val fileOutputStream: FileOutputStream =
                mContext.openFileOutput(filename, Context.MODE_PRIVATE)
            // use closes the writer, and with it the stream, on failure too; closing the writer
            // flushes its buffered text before the stream closes.
            OutputStreamWriter(fileOutputStream).use { outputStreamWriter ->
                outputStreamWriter.append(Gson().toJson(obj))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Returns "" when the file is missing or unreadable. Lines are joined without their line
     * breaks.
     */
    fun readObject(filename: String): String {
        var result = ""
        try {
            val fis = mContext.openFileInput(filename)
            // use closes the reader and the stream also when a read fails.
            BufferedReader(InputStreamReader(fis)).use { r ->
                var content = ""
                var line: String?
                while (r.readLine().also { line = it } != null) content += line
                result = content
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return result
    }

    /**
     * Always returns true, whatever delete() reports.
     */
    fun deleteObject(filename: String): Boolean {
        val dir = mContext.getFileStreamPath(filename) ?: throw NullPointerException()
        dir.delete()
        return true
    }
}
