package com.solbetor.mobile.common.di

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager

/** Glide's entry point under the name of the app's generated Glide API (no Glide module is generated in this build). */
object GlideApp {
    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)
}

typealias GlideRequest<T> = RequestBuilder<T>
