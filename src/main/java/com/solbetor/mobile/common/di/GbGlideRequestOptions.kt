/*
 * Builds Glide's default request options with Glide's own disk cache turned off, leaving other
 * settings at Glide defaults.
 */
package com.solbetor.mobile.common.di

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

internal object GbGlideRequestOptions : Glide.RequestOptionsFactory {
    override fun build(): RequestOptions =
            RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
}
