/*
 * Shows one editable station feature row made of a circular icon, a name label and a
 * StationEditSelector child. bindFeature first starts loading an icon whose URL is built from the
 * feature, the icon's layout size and the country property. It then hands the feature id, the
 * localized name and the type to the selector. The row keeps no selection value of its own: the
 * listener and value calls go straight to the selector found by id, which exists only once init
 * has inflated the layout.
 */
package com.solbetor.mobile.station.ui.edit.view

import android.app.Application
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.entities.responses.v2.WsFeature
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.ImageUrlBuilder
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.DrawableRes
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.ui.edit.StationEditSelectorType
import com.solbetor.mobile.station.ui.edit.StationEditSelectorValue
import javax.inject.Inject
import unnamed.ViewInjector

class StationEditSelectorRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned only by setSelector, either directly or through bindFeature. Reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var type: StationEditSelectorType

    /**
     * Read only when building the icon URL in setIconResource. A null value is passed on to
     * ImageUrlBuilder unchanged.
     */
    var country: String? = null

    /**
     * Because this is lateinit and setIconResource reads it, it must be assigned before
     * bindFeature runs.
     */
    @Inject
    lateinit var application: Application

    init {

        // Inflates the row layout directly into this RelativeLayout, so the findViewById lookups
        // in the methods below search this view's own children.
        LayoutInflater.from(context).inflate(StationLayouts.view_station_edit_selector_row, this)

        ViewInjector.inject(this)
    }

    private fun setIconResource(feature: WsFeature) {
        val iconView = findViewById<ImageView>(StationIds.componentStationEditSelectorRowImage)
        // The icon's layout height and width, already in pixels, set the requested image size.
        val sizeInPx = iconView.layoutParams.height
        val widthInPx = iconView.layoutParams.width

        // The URL uses the country property, not bindFeature's country argument. That argument
        // only chooses the localized name.
        val iconUrl = ImageUrlBuilder.getFeatureImageUrl(feature, widthInPx, sizeInPx, country)

        // Loads through the application context rather than the view's. It shows a placeholder
        // while loading and the error drawable on failure, and crops the bitmap to a circle.
        ImageLoaderFactory.with(application)
            .load(iconUrl)
            .placeholder(DrawableRes.feature_icon_placeholder)
            .error(ContextCompat.getDrawable(context, DrawableRes.feature_icon_error))
            .circleCrop()
            .into(iconView)

        // The icon view is made visible as soon as the request starts, before the image arrives.
        ViewUtils.show(iconView)
    }

    fun hideDivider() {
        ViewUtils.hide(findViewById<LinearLayout>(StationIds.row_container))
    }

    /**
     * Stores the type on the row, copies the id and type onto the child selector, and sets the
     * label text. Calling it again overwrites all three.
     */
    fun setSelector(selectorId: Int, text: String, type: StationEditSelectorType) {
        this.type = type
        val selector = findViewById<StationEditSelector>(StationIds.selector)
        selector.selectorId = selectorId
        selector.type = type
        val textView = findViewById<TypeFaceTextView>(StationIds.componentStationEditSelectorRowName)
        textView.text = text
    }

    /**
     * The icon request starts before the selector is labeled. feature.id becomes the selector id.
     */
    fun bindFeature(feature: WsFeature, type: StationEditSelectorType, country: String) {
        setIconResource(feature)
        setSelector(feature.id, feature.getLocalName(country), type)
    }

    /**
     * Replaces any listener set before. The row adds no logic between the selector and the
     * callback.
     */
    fun setSelectorListener(onSelectorChange: Function3<StationEditSelectorType, Int, StationEditSelectorValue, Unit>) {
        findViewById<StationEditSelector>(StationIds.selector).onValueChangedListener = onSelectorChange
    }

    /**
     * Only the child selector holds the value; the row keeps no copy of it.
     */
    fun setSelectorValue(value: StationEditSelectorValue) {
        findViewById<StationEditSelector>(StationIds.selector).setSelectorValue(value)
    }
}
