/*
 * Persists lists as Gson JSON strings in one private preferences file, keyed by the caller's key,
 * and reads them back as a CopyOnWriteArrayList. Both directions swallow every exception, so a
 * failed save leaves the old value and a failed load yields an empty list.
 */
package com.syvinor.shake.internal.utils

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

// Generic shared preferences list store implementation
internal object SharedPrefsJsonStore {

    @JvmStatic
    fun <T> saveList(context: Context, list: List<T>?, key: String?) {
        try {
            val toJson = Gson().toJson(list)
            getSharedPreferences(context).edit().putString(key, toJson).apply()
        } catch (ignored: Exception) {}
    }

    @JvmStatic
    fun <T> loadList(context: Context, key: String?, clazz: Class<T>?): CopyOnWriteArrayList<T> {
        var list: ArrayList<T>? = null

        try {
            // A missing key reads as the empty string, which Gson parses to null, so the null
            // check below returns an empty list.
            val json = getSharedPreferences(context).getString(key, "")
            val listOfObject = TypeToken.getParameterized(ArrayList::class.java, clazz).type
            list = Gson().fromJson<ArrayList<T>>(json, listOfObject)
        } catch (ignored: Exception) {}

        if (list == null) {
            return CopyOnWriteArrayList()
        }

        return CopyOnWriteArrayList(list)
    }

    private fun getSharedPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            "SHAKE_PREFS_NAME", Context.MODE_PRIVATE
        )
    }

}
