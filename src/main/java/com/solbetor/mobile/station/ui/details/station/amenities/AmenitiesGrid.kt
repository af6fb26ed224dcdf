/*
 * Shows a row of amenity items in a grid and keeps visible only as many as fit across its width.
 * showFeatures rebuilds the children from feature ids. It looks each id up in the injected feature
 * mappings and inflates an item with an icon, a name and a divider. Each later onLayout counts how
 * many items fit, hides the rest and reports the hidden count to the registered
 * RedactedFeaturesListener, so that listener must be set before a layout pass with children runs.
 */
package com.solbetor.mobile.station.ui.details.station.amenities

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.GridLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.entities.responses.v2.WsFeature
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import javax.inject.Inject
import unnamed.ViewBinder

class AmenitiesGrid @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : GridLayout(context, attrs, defStyle) {

    @Inject
    lateinit var mappingsManagerDelegate: MappingsManager

    private var redactedFeaturesListener: RedactedFeaturesListener? = null

    /**
     * Subtracts childWidth from the allowed width and counts each subtraction that leaves zero or
     * more, up to childCount. For example, 250 with 100 gives 2, 200 with 100 also gives 2, and a
     * childWidth of 0 counts every child.
     */
    private fun countFittingChildren(allowedWidth: Int, childWidth: Int): Int {
        val childCount = childCount
        var width = allowedWidth
        var visibleChildCount = 0
        while (width > -1 && visibleChildCount < childCount) {
            width -= childWidth
            if (width > -1) {
                visibleChildCount++
            }
        }
        return visibleChildCount
    }

    fun clearRedactedFeaturesListener() {
        redactedFeaturesListener = null
    }

    fun setRedactedFeaturesListener(redactedFeaturesListener: RedactedFeaturesListener) {
        this.redactedFeaturesListener = redactedFeaturesListener
    }

    fun showFeatures(featureIds: List<Int>?, country: String) {
        ViewBinder.inject(this)

        if (childCount > 0) {
            removeAllViews()
        }

        // Old items were already removed above, so null or empty ids leave the grid empty.
        if (featureIds.isNullOrEmpty()) {
            return
        }

        val inflater = LayoutInflater.from(context)
        var divider: View?
        var showDivider = false

        featureIds.forEach {
            // An unknown id gives a null feature, and then the icon hides itself and the name
            // stays empty.
            val feature = mappingsManagerDelegate.featureMappings().get(it) as WsFeature?
            val layout = inflater.inflate(StationLayouts.amenityItem, this, false) as LinearLayout
            val featureIcon = layout.findViewById<FeatureIcon>(StationIds.featureIcon)
            val featureName = layout.findViewById<AppCompatTextView>(StationIds.featureName)
            divider = layout.findViewById(StationIds.featureDivider)
            featureIcon.loadFeature(feature, country)
            featureName.text = feature?.getLocalName(country)
            this.addView(layout)

            // The first item's divider is made invisible rather than hidden, so it still takes its
            // space. Every later item shows its divider.
            if (showDivider) {
                ViewUtils.show(divider)
            } else {
                ViewUtils.makeInvisible(divider)
                showDivider = true
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        val allViewCount = childCount
        if (allViewCount == 0) {
            return
        }

        // The first child's width stands for all of them, since every item comes from the same
        // layout.
        val viewWidth = getChildAt(0).measuredWidth
        val maxPossibleColumnCount = countFittingChildren(right - left, viewWidth)
        // This is the number of children that do not fit, and it is what the listener receives.
        // For example, 5 items with 3 fitting gives 2.
        val visibleChildren = allViewCount - maxPossibleColumnCount

        for (i in maxPossibleColumnCount until allViewCount) {
            ViewUtils.hide(getChildAt(i))
        }

        for (i in 0 until maxPossibleColumnCount) {
            ViewUtils.show(getChildAt(i))
        }

        // Throws if no listener is set, so callers register one before children are laid out.
        redactedFeaturesListener!!.onVisibleCountChanged(visibleChildren)
    }

    interface RedactedFeaturesListener {
        fun onVisibleCountChanged(visibleCount: Int)
    }

}
