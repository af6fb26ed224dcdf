package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.Marker

/**
 * a dual-brand marker's icon: the fuel brand's logo (primary) and the c-store's (secondary) load apart (each
 * request's error drawable when it can't be loaded); once both are in, the listener builds the icon of the marker at [index].
 */
class BrandMarkerFactory(private val index: Int, private val listener: Listener) {
    private var brand: Bitmap? = null
    private var cstore: Bitmap? = null

    fun getPrimaryTarget(): Target<Bitmap> = LogoTarget { brand = it }

    fun getSecondaryTarget(): Target<Bitmap> = LogoTarget { cstore = it }

    private fun updateIcon() {
        val brand = brand ?: return
        val cstore = cstore ?: return
        val marker = listener.getMarker(index) ?: return
        listener.createIcon(index, brand, cstore)?.let(marker::setIcon)
    }

    private inner class LogoTarget(private val keep: (Bitmap) -> Unit) : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            keep(resource)
            updateIcon()
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            errorDrawable?.let { onResourceReady(it.toBitmap(), null) }
        }

        override fun onLoadCleared(placeholder: Drawable?) = Unit
    }

    interface Listener {
        fun getMarker(index: Int): Marker?
        fun createIcon(index: Int, brandBitmap: Bitmap, cstoreBitmap: Bitmap): BitmapDescriptor?
    }
}
