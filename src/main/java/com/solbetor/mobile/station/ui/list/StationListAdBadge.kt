/*
 * Renders a station-list ad as a fixed-size, non-clickable image badge. It reuses StationListAdRow
 * but drops its background and click handling. In renderContent it loads the ad image into itself
 * through a URL resized to the badge dimensions.
 */
package com.solbetor.mobile.station.ui.list

import android.content.Context
import android.util.AttributeSet
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.utils.ImageUrlBuilder2
import com.solbetor.mobile.station.StationDimens
import com.solbetor.mobile.station.ui.list.rows.station.station.StationListAdRow

/**
 * A non-interactive ad view for the station list, used for adding badges to the list.
 */
class StationListAdBadge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : StationListAdRow(context, attrs, defStyle) {

    /**
     * Pixel sizes are read once, at construction, from dimension resources.
     */
    private var imageWidth = resources.getDimensionPixelSize(StationDimens.adBadgeWidth)
    private var imageHeight = resources.getDimensionPixelSize(StationDimens.adBadgeHeight)

    init {
        background = null
        isClickable = false
    }

    override fun renderContent() {
        // Nothing is loaded while no ad is bound.
        val ad = ad ?: return
        val adImageUrl = ImageUrlBuilder2.getResizedUrl(ad.imageUrl, imageWidth, imageHeight)

        // The same width and height go into both the resized URL and override, so the requested
        // image matches the badge box.
        ImageLoaderFactory.with(context.applicationContext)
            .asBitmap()
            .load(adImageUrl)
            .fitCenter()
            .override(imageWidth, imageHeight)
            .into(this)
    }
}
