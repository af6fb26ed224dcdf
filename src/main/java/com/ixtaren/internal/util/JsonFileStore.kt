package com.ixtaren.internal.util

import android.content.Context
import com.ixtaren.internal.api.Fson
import com.google.gson.reflect.TypeToken
import java.io.File

/** A value kept as JSON in one of the app's private files; writing null removes the file. */
internal object JsonFileStore {
    /** The file's value; null when the file is missing or unreadable. */
    @JvmStatic
    fun <T> read(context: Context, name: String, mode: Int, type: TypeToken<T>, deleteAfter: Boolean): T? {
        if (!File(context.filesDir, name).exists()) return null
        return try {
            Fson.fromJson(context.openFileInput(name).bufferedReader().use { it.readText() }, type)
        } catch (e: Exception) {
            null
        } finally {
            if (deleteAfter) context.deleteFile(name)
        }
    }

    @JvmStatic
    fun <T> write(context: Context, name: String, mode: Int, value: T?, type: TypeToken<T>) {
        if (value == null) {
            context.deleteFile(name)
            return
        }
        context.openFileOutput(name, mode).bufferedWriter().use { it.write(Fson.toJson(value, type)) }
    }
}
