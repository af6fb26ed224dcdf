/*
 * Sets Glide's app-wide configuration: only error-level logging, default request options from
 * GbGlideRequestOptions, and URL loading through a dedicated OkHttp client.
 */
package com.solbetor.mobile.common.di

import android.content.Context
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import java.io.File
import java.io.InputStream
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class GbGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setLogLevel(Log.ERROR)
        builder.setDefaultRequestOptions(
            GbGlideRequestOptions
        )
    }

    @SuppressWarnings("NewApi")
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val builder = OkHttpClient.Builder()
        // Logs the headers of each image request and response, but not the bodies.
        builder.addInterceptor(HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.HEADERS
        })
        // Gives the image client its own HTTP cache in the app cache directory, capped at 10 *
        // 1024 * 1024 = 10,485,760 bytes.
        builder.cache(Cache(File(context.cacheDir, "glide_okhttp_cache"), 10 * 1024 * 1024))
        // Swaps Glide's built-in GlideUrl loader for this OkHttp client, so every network image
        // load goes through it.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(builder.build()))
    }
}
