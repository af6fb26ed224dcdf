/*
 * A single-line TextView filter chip, themed from the filterButton style, that switches between a
 * selected look and an unselected look and can show an icon above its text. Each style method sets
 * the text colour, background and isSelected together, so the flag matches the look after either
 * call. Compound drawables are replaced as a whole, so whichever of loadImage, setDrawableTop or
 * setDrawableBottom runs last decides what is shown.
 */
package com.solbetor.mobile.station.ui.filtersv2.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.station.R as StationR
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import unnamed.ViewInjector

class FilterButton : TextView {

    internal var id: Int = -1

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(ContextThemeWrapper(context, StationR.style.filterButton), attrs, defStyle) {
        ViewInjector.inject(this)
        layoutParams = FrameLayout.LayoutParams(ContextThemeWrapper(context, StationR.style.filterButton), null)
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.END
    }

    fun setUnselectedStyle() {
        setTextColor(ContextCompat.getColor(context, StationR.color.filter_text))
        setBackgroundResource(StationR.drawable.filter_background)
        isSelected = false
    }

    // the names the sections call
    fun select() = setSelectedStyle()
    fun deselect() = setUnselectedStyle()
    fun loadIcon(url: String, width: Int, height: Int) = loadImage(url, width, height)

    fun setSelectedStyle() {
        setTextColor(ContextCompat.getColor(context, StationR.color.selected_text))
        setBackgroundResource(StationR.drawable.selected_background)
        isSelected = true
    }

    /**
     * Requests the image scaled to the given width and height. Once the bitmap is ready, it
     * becomes the top compound drawable at its intrinsic size, which clears any left, right or
     * bottom drawable. The placeholder resource serves as both the placeholder and the error
     * drawable. The request is built on the application context, not on the view's context.
     */
    fun loadImage(url: String, width: Int, height: Int) {
        val context: Context = context
        ImageLoaderFactory.with(context.applicationContext)
                .asBitmap()
                .load(url)
                .override(width, height)
                .placeholder(StationR.drawable.placeholder)
                .error(ContextCompat.getDrawable(context, StationR.drawable.placeholder))
                .dontAnimate()
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        setCompoundDrawablesWithIntrinsicBounds(null, BitmapDrawable(resources, resource), null, null)
                    }
                })
    }

    /**
     * Replaces all four compound drawables, so an icon set by loadImage or setDrawableTop is
     * removed.
     */
    fun setDrawableBottom(drawable: Drawable) {
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable)
    }

    fun setDrawableTop(drawable: Drawable) {
        setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
    }
}
