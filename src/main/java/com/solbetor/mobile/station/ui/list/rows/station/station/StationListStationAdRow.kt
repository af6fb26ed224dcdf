/*
 * Renders an ad row by loading the ad's image with Glide, sized to this view's measured width and
 * height, into the view itself; it throws if no ad is set.
 */
package com.solbetor.mobile.station.ui.list.rows.station.station

import android.content.Context
import android.util.AttributeSet
import com.bumptech.glide.Glide
import com.solbetor.mobile.common.utils.ImageUrlBuilder2

class StationListStationAdRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : StationListAdRow(context, attrs, defStyle) {

    override fun renderContent() {
        Glide.with(context.applicationContext)
            .load(ImageUrlBuilder2.withSize(ad!!.imageUrl, measuredWidth, measuredHeight))
            .into(this)
    }
}
