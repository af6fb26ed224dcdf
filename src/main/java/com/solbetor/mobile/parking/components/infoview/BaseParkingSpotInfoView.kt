/*
 * Base for parking spot info views: the constructor inflates the subclass layout into itself,
 * caches its image and two text views, and reads the thumbnail size once. The contract setters and
 * loadThumbnail then use those cached values.
 */
package com.solbetor.mobile.parking.components.infoview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import androidx.annotation.Px
import androidx.constraintlayout.widget.ConstraintLayout
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.ui.CircularImageView
import unnamed.ImageIds
import unnamed.StyleableIds
import unnamed.ViewBinder

abstract class BaseParkingSpotInfoView : ConstraintLayout, ParkingSpotInfoContract {

    /**
     * These abstract getters are read during base construction, before subclass initializers run,
     * so they must not depend on subclass fields.
     */
    abstract val layout: Int
        @LayoutRes get

    abstract val thumbnailSize: Int
        @DimenRes get

    abstract val imageView: CircularImageView
        get

    abstract val nameTextView: TextView
        get

    abstract val addressTextView: TextView
        get

    private val thumbnailView: CircularImageView
    private val nameView: TextView
    private val addressView: TextView

    @Px
    private var thumbnailSizePx: Int = 0

    @JvmOverloads
    constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0
    ) : super(
        context,
        attributeSet,
        defStyle
    ) {
        // Attaches the layout as this view's children. The getters below look those children up,
        // so inflation has to come first.
        LayoutInflater.from(context).inflate(layout, this, true)
        ViewBinder.bind(this)
        // Subclass views are resolved once, right after inflation
        thumbnailView = imageView
        nameView = nameTextView
        addressView = addressTextView

        // An XML thumbnailSize attribute wins; otherwise the subclass dimen resource gives the
        // pixel size. The array is recycled after reading.
        val typedArray = context.obtainStyledAttributes(attributeSet, StyleableIds.baseParkingSpotInfoView)
        thumbnailSizePx = typedArray.getDimensionPixelSize(
            StyleableIds.baseParkingSpotInfoView_thumbnailSize,
            resources.getDimensionPixelSize(thumbnailSize)
        )
        typedArray.recycle()
    }

    override fun setAddress(address: String?) {
        addressView.text = address
    }

    override fun setName(name: String?) {
        nameView.text = name
    }

    /**
     * Requests a square bitmap thumbnailSizePx on each side, center cropped, showing the
     * placeholder while loading and on error.
     */
    override fun loadThumbnail(thumbnailUrl: String?) {
        ImageLoaderFactory.with(context.applicationContext)
            .asBitmap()
            .load(thumbnailUrl)
            .override(thumbnailSizePx, thumbnailSizePx)
            .placeholder(ImageIds.placeholder)
            .error(ImageIds.placeholder)
            .centerCrop()
            .into(thumbnailView.target)
    }
}
