package com.solbetor.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.Marker
import com.solbetor.mobile.common.utils.StationUtilsDelegate

/**
 * a map marker's brand logo as Glide loads it (the request's error drawable when it can't be loaded): the callbacks
 * find the marker at [index] and build its icon from the logo.
 */
class BrandIconProvider(
    private val index: Int,
    private val callbacks: Callbacks,
    private val stationUtilsDelegate: StationUtilsDelegate
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val marker = callbacks.getMarker(index) ?: return
        callbacks.createIcon(index, resource, stationUtilsDelegate)?.let(marker::setIcon)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        errorDrawable?.let { onResourceReady(it.toBitmap(), null) }
    }

    override fun onLoadCleared(placeholder: Drawable?) = callbacks.onIconCleared(index)

    interface Callbacks {
        fun getMarker(index: Int): Marker?
        fun createIcon(index: Int, bitmap: Bitmap, stationUtilsDelegate: StationUtilsDelegate): BitmapDescriptor?
        fun onIconCleared(index: Int)
    }
}
