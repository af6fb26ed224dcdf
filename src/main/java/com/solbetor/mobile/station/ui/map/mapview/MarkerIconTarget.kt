package com.solbetor.mobile.station.ui.map.mapview

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.solbetor.mobile.common.utils.StationUtilsDelegate

/** A marker's icon as Glide loads it: the bitmap goes to the holder that owns the marker at [id] (none before the map is made). */
class MarkerIconTarget(
    private val id: Int,
    private val holder: MarkerIconTargetHolder?,
    private val stationUtilsDelegate: StationUtilsDelegate
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        holder?.onIconLoaded(id, resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) = Unit

    /** Turns a loaded icon into the marker's icon. */
    interface MarkerIconTargetHolder {
        fun onIconLoaded(position: Int, icon: Bitmap)
    }
}
