package com.solbetor.mobile.common.di

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** Image loads go through Glide (set up by `GbGlideModule`): a request manager for the context given. */
object ImageLoaderFactory {
    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)

    @JvmStatic
    fun get(context: Context): RequestManager = with(context)
}
