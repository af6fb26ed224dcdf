/*
 * An image view that also holds a WsFeature set by whoever binds it. It adds no drawing or
 * behaviour of its own.
 */
package com.solbetor.mobile.station.ui.details

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.solbetor.mobile.common.entities.responses.v2.WsFeature

class FeatureIcon @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    var feature: WsFeature? = null
}
