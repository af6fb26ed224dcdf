package com.solbetor.mobile.webservices.ui.fakeserver

import android.content.Context
import java.io.IOException

/**
 * The fake responses of the debug chooser: the app's assets under `fake-responses` hold a directory per request
 * path (`fake-responses/mobile-orchestration/wallet/status/`), each with the answers to choose from; the
 * choice per directory is kept (shared preferences `fake_responses`).
 */
object FakeResponses {
    const val ROOT = "fake-responses"

    private fun prefs(context: Context) = context.getSharedPreferences("fake_responses", Context.MODE_PRIVATE)

    fun choose(context: Context, directory: String, file: String) {
        prefs(context).edit().putString(directory, file).apply()
    }

    fun chosen(context: Context, directory: String): String? = prefs(context).getString(directory, null)

    /** The chosen answer for a request path, or null when none is chosen there. */
    fun answer(context: Context, path: String): String? {
        val directory = ROOT + "/" + path.trim('/')
        val file = chosen(context, directory) ?: return null
        return try {
            context.assets.open("$directory/$file").bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            null
        }
    }
}
