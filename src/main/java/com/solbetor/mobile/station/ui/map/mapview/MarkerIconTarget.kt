package com.solbetor.mobile.station.ui.map.mapview

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.solbetor.mobile.common.utils.StationUtilsDelegate

/**
 * A marker's icon as Glide loads it: the bitmap goes to the holder that owns the marker at [id] (none before the map
 * is made), so a marker (hidden until then) always gets an icon.
 */
class MarkerIconTarget(
    private val id: Int,
    private val holder: MarkerIconTargetHolder?,
    private val stationUtilsDelegate: StationUtilsDelegate
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        holder?.onIconLoaded(id, resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) = Unit

    /** A logo that can't be loaded: the marker takes the request's placeholder (the default logo) instead. */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        errorDrawable ?: return
        holder?.onIconLoaded(id, errorDrawable.toBitmap(errorDrawable.intrinsicWidth.takeIf { it > 0 } ?: FALLBACK_SIZE,
            errorDrawable.intrinsicHeight.takeIf { it > 0 } ?: FALLBACK_SIZE))
    }

    private companion object {
        const val FALLBACK_SIZE = 48
    }

    /** Turns a loaded icon into the marker's icon. */
    interface MarkerIconTargetHolder {
        fun onIconLoaded(position: Int, icon: Bitmap)
    }
}
