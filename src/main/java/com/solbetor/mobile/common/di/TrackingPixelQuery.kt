package com.solbetor.mobile.common.di

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

/** Fires tracking pixels: a GET of the URL in the background, whose answer is only closed. */
@Singleton
class TrackingPixelQuery @Inject constructor() {
    private val client by lazy { OkHttpClient() }

    fun fire(url: String) {
        val request = try { Request.Builder().url(url).build() } catch (e: IllegalArgumentException) { return }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = Unit
            override fun onResponse(call: Call, response: Response) = response.close()
        })
    }

    fun track(url: String) = fire(url)

    /** The name the promotions section fires them by. */
    fun trackPixel(url: String) = fire(url)
}
