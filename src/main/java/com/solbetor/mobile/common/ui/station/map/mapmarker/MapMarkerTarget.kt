package com.solbetor.mobile.common.ui.station.map.mapmarker

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** A marker's icon as Glide loads it: the bitmap goes to the provider that owns the marker of [styleId]. */
class MapMarkerTarget(private val styleId: Int, private val provider: MarkerProvider) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        provider.onIconLoaded(styleId, resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) = Unit

    /** Turns a loaded icon into its marker's icon. */
    interface MarkerProvider {
        fun onIconLoaded(id: Int, icon: Bitmap)
    }
}
