package com.solbetor.mobile.common.di

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

/** A Glide image load built step by step (ImageLoaderFactory's request manager): url, size, placeholder, fade. */
class ImageLoader private constructor(private val context: Context) {
    private var url: String? = null
    private var options = RequestOptions()
    private var crossFade = false

    /** The url given next already names its image host. */
    fun loadWithHostInjection() = this

    fun with(url: String) = apply { this.url = url }

    fun setSize(width: Int, height: Int) = apply { options = options.override(width, height) }

    fun setInitialThumbnailResId(resId: Int) = apply { options = options.placeholder(resId).error(resId) }

    fun setCrossFade() = apply { crossFade = true }

    /** ImagePrecacheTask: Glide's names for the url and the size. */
    fun load(url: String) = with(url)

    fun override(width: Int, height: Int) = setSize(width, height)

    /** The image loaded into Glide's caches at that size, for the screens that show it later. */
    fun preload() {
        ImageLoaderFactory.with(context).load(url).apply(options).preload()
    }

    fun into(view: ImageView) {
        val request = ImageLoaderFactory.with(context).load(url).apply(options)
        (if (crossFade) request.transition(DrawableTransitionOptions.withCrossFade()) else request).into(view)
    }

    companion object {
        @JvmStatic
        fun with(context: Context) = ImageLoader(context)
    }
}
