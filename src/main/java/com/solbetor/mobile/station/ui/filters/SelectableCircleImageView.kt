/*
 * Loads a remote bitmap through Glide at a fixed square size into a circular image view, falling
 * back to the default logo when the URL is blank or loading fails. The background swaps between
 * two circle drawables as the activated state changes. onDestroy releases the pending request and
 * drops drawables and filters.
 */
package com.solbetor.mobile.station.ui.filters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import unnamed.Destroyable
import com.solbetor.mobile.common.utils.ImageUrlBuilder2
import com.solbetor.mobile.common.utils.StringUtils
import com.solbetor.ui.DimenIds
import com.solbetor.ui.DrawableIds
import com.solbetor.ui.StationUiUtils
import unnamed.ViewBinder

open class SelectableCircleImageView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatImageView(context, attributeSet, defStyle), Destroyable, RequestListener<Bitmap> {

    /**
     * Lateinit: must be assigned before loadImage runs, since both branches ask it for the default
     * logo.
     */
    lateinit var stationUIUtils: StationUiUtils

    private val unselectedBackground: Drawable? = ContextCompat.getDrawable(context, DrawableIds.selectableCircleBackground)
    private val selectedBackground: Drawable? = ContextCompat.getDrawable(context, DrawableIds.selectableCircleBackgroundActivated)
    private val paddingPx: Int = resources.getDimensionPixelSize(DimenIds.selectableCirclePadding)
    private val imageSize: Int = resources.getDimensionPixelSize(DimenIds.selectableCircleImageSize)

    init {
        ViewBinder.bind(this)
        background = unselectedBackground
        setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
    }

    fun loadImage(url: String) {
        // The earlier request is cleared first, so a reused view cannot receive a stale image
        // after a new URL is set.
        Glide.with(this).clear(this)
        tag = null

        // Null or empty URLs skip Glide entirely and show the default logo at once.
        if (!StringUtils.isNullOrEmpty(url)) {
            Glide.with(this)
                .asBitmap()
                .listener(this)
                .load(ImageUrlBuilder2.getResizedUrl(url, imageSize, imageSize))
                .override(imageSize, imageSize)
                .placeholder(DrawableIds.selectableCirclePlaceholder)
                .error(stationUIUtils.getDefaultLogo())
                .dontAnimate()
                .into(this)
        } else {
            setImageDrawable(stationUIUtils.getDefaultLogo())
        }
    }

    override fun onDestroy() {
        Glide.with(this).clear(this)
        tag = null
        setImageDrawable(null)
        background = null
        clearColorFilter()
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        setSelectableImageActivated(activated)
    }

    /**
     * Internal open so subclasses can change how activation is shown; the base version only swaps
     * the background.
     */
    internal open fun setSelectableImageActivated(activated: Boolean) {
        background = if (activated) selectedBackground else unselectedBackground
    }

    /**
     * Returning false from both callbacks leaves Glide's default handling in place, so the bitmap
     * or the error drawable is set on this view.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean = false

    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean = false
}
