/*
 * Shows a checkable row whose title text, leading icon, checked text color and item id come from
 * styled XML attributes when the row is inflated. The constructor captures the title's layout
 * color as the inactive color and then forces the unchecked look, so every row starts off.
 * setToggleOn switches the checkmark between full color and grayscale, the title between the two
 * colors and the row background, then records the state isToggleOn reports.
 */
package com.solbetor.mobile.station.ui.filters

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.solbetor.mobile.common.interfaces.Toggleable
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.ui.DrawableRes
import com.solbetor.ui.LayoutIds
import com.solbetor.ui.StyleableIds
import com.solbetor.ui.ViewIds

class FiltersAmenityRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), Toggleable {

    /**
     * Declared before the init block so it already exists when init starts looking up children.
     */
    private var viewCache = mutableMapOf<Int, View?>()
    private val activeTextColor: Int
    lateinit var imageView: ImageView
    private val inactiveTextColor: Int
    private var toggleOn = false
    /**
     * Taken from the itemId attribute; stays -1 when the attribute is absent.
     */
    var itemId = -1

    /**
     * Restores the checkmark's own colors without touching the toggle state, text color or
     * background.
     */
    fun clearCheckmarkTint() {
        (getChildView(ViewIds.componentAmenityRowCheckmark) as ImageView).clearColorFilter()
    }

    override fun isToggleOn(): Boolean = toggleOn

    fun setTitle(title: String) {
        val titleTextView = getChildView(ViewIds.componentAmenityRowTitle) as TypeFaceTextView
        titleTextView.text = title
    }

    override fun setToggleOn(isChecked: Boolean) {
        if (isChecked) {
            (getChildView(ViewIds.componentAmenityRowCheckmark) as ImageView).clearColorFilter()
            (getChildView(ViewIds.componentAmenityRowTitle) as TypeFaceTextView).setTextColor(activeTextColor)
            setBackgroundColor(resources.getColor(DrawableRes.activeBackground))
        } else {
            // Saturation 0 turns every checkmark color into a gray.
            val matrix = ColorMatrix().apply { setSaturation(0f) }
            val imageViewCache = getChildView(ViewIds.componentAmenityRowCheckmark) as ImageView
            imageViewCache.colorFilter = ColorMatrixColorFilter(matrix)
            (getChildView(ViewIds.componentAmenityRowTitle) as TypeFaceTextView).setTextColor(inactiveTextColor)
            setBackgroundColor(resources.getColor(DrawableRes.inactiveBackground))
        }
        toggleOn = isChecked
    }

    /**
     * A missing id is cached as null but looked up again on each call, because the elvis treats
     * null as a miss.
     */
    fun getChildView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id).apply {
            viewCache[id] = this
        }
    }

    init {
        LayoutInflater.from(context).inflate(LayoutIds.filtersAmenityRow, this, true)
        layoutTransition = null
        imageView = getChildView(ViewIds.componentAmenityRowCheckmark) as ImageView

        val attributes = context.obtainStyledAttributes(attrs, StyleableIds.filtersCheckableRow)
        val label = attributes.getString(StyleableIds.filtersCheckableRow_title)
        val icon = attributes.getResourceId(StyleableIds.filtersCheckableRow_icon, 0)
        // Without a checkedColor attribute this is 0, a fully transparent color.
        activeTextColor = attributes.getColor(StyleableIds.filtersCheckableRow_checkedColor, 0)
        itemId = attributes.getInt(StyleableIds.filtersCheckableRow_itemId, -1)
        attributes.recycle()

        (getChildView(ViewIds.componentAmenityRowTitle) as TypeFaceTextView).text = label
        (getChildView(ViewIds.componentAmenityRowTitle) as TypeFaceTextView).setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
        // Read before the first setToggleOn call, which needs it; it keeps the color the inflated
        // layout gave the title.
        inactiveTextColor = (getChildView(ViewIds.componentAmenityRowTitle) as TypeFaceTextView).currentTextColor
        setToggleOn(false)
    }
}
