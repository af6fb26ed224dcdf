/*
 * Shows an ad image as a fixed-size badge, built on the station list ad row. Every constructor
 * loads the background drawable and badge pixel size before anything renders, and renderContent
 * then fetches the ad image sized and center-cropped to exactly those dimensions.
 */
package com.solbetor.mobile.station.ui.details.station

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.utils.ImageUrlBuilder2
import com.solbetor.mobile.station.DrawableRes
import com.solbetor.mobile.station.StationDimens
import com.solbetor.mobile.station.ui.list.rows.station.station.StationListAdRow

class StationDetailsAdBadge : StationListAdRow {
    /**
     * Set once in loadResources and returned by badgeBackgroundDrawable.
     */
    private var backgroundDrawable: Drawable? = null
    private var badgeWidth = 0
    private var badgeHeight = 0

    private fun loadResources() {
        // The !! makes construction throw if the ad badge drawable cannot be resolved.
        backgroundDrawable = ContextCompat.getDrawable(context, DrawableRes.adBadge)!!

        badgeWidth = resources.getDimensionPixelSize(StationDimens.adBadgeWidth)
        badgeHeight = resources.getDimensionPixelSize(StationDimens.adBadgeHeight)
    }

    override fun renderContent() {
        // With no ad nothing is loaded; otherwise the URL is resized to badgeWidth by badgeHeight
        // and the bitmap is cropped to that same size.
        ad?.apply {
            val imageUrl = ImageUrlBuilder2.getResizedUrl(imageUrl, badgeWidth, badgeHeight)
            ImageLoaderFactory.with(context)
                .asBitmap().load(imageUrl).centerCrop().override(badgeWidth, badgeHeight).into(this@StationDetailsAdBadge)
        }
    }

    override var badgeBackgroundDrawable: Drawable?
        get() = backgroundDrawable

        set(backgroundDrawable) {}

    constructor(context: Context) : super(context) {
        loadResources()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        loadResources()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        loadResources()
    }
}
