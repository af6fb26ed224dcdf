package com.solbetor.mobile.common.di

import android.widget.ImageView

/** Loads an image at a size into a view, with a placeholder while it loads and if it fails. */
interface ImageLoaderDelegate {
    fun load(view: ImageView, url: String, width: Int, height: Int, placeholder: Int, error: Int) {
        ImageLoader.with(view.context).with(url).setSize(width, height).setInitialThumbnailResId(placeholder).into(view)
    }
}
