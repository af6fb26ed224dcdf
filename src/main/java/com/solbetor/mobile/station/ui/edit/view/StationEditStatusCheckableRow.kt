/*
 * Builds a checkable status row whose title, icon and itemId come from XML attributes. It shows
 * its checked state by dimming the icon, hiding a check mark and changing the title color. The
 * Toggleable methods keep the checked flag and the visuals together, but the visual state is
 * applied only when setToggleOn is called.
 */
package com.solbetor.mobile.station.ui.edit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.interfaces.Toggleable
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.RatingViewResources
import com.solbetor.mobile.station.StationColors
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts

class StationEditStatusCheckableRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), Toggleable {
    var itemId: Int = 0
    private var checked: Boolean = false
    private val offColor: Int
    private val onColor: Int

    init {
        LayoutInflater.from(context).inflate(StationLayouts.stationEditStatusCheckableRow, this, true)
        // Disables animated layout changes so that showing or hiding the check mark happens at
        // once.
        layoutTransition = null

        val array = context.obtainStyledAttributes(attrs,
            RatingViewResources.styleableStatusCheckableRow)
        // Falls back to -1 when the attribute is absent, replacing the 0 set in the field
        // initializer.
        itemId = array.getInt(RatingViewResources.itemIdAttr, -1)
        val title = array.getString(RatingViewResources.titleAttr)
        // Without the icon attribute the id is 0, which getDrawable cannot resolve, so no icon is
        // set.
        val valueIcon = array.getResourceId(RatingViewResources.iconAttr, 0)
        array.recycle()

        findViewById<TypeFaceTextView>(StationIds.statusCheckableRowTitle).text = title
        findViewById<ImageView>(StationIds.statusCheckableRowCircle).setImageDrawable(if (valueIcon == 0) null else ContextCompat.getDrawable(context,
            valueIcon))
        // The colors are resolved once here, after inflation, and reused on every toggle.
        offColor = ContextCompat.getColor(context, StationColors.colorTint)
        onColor = ContextCompat.getColor(context, StationColors.colorInactive)
    }

    override fun isToggleOn(): Boolean {
        return this.checked
    }

    override fun setToggleOn(isChecked: Boolean) {
        if (isChecked) {
            findViewById<ImageView>(StationIds.statusCheckableRowCircle).alpha = 1f
            ViewUtils.show(findViewById<ImageView>(StationIds.statusCheckableRowCheck))
            findViewById<TypeFaceTextView>(StationIds.statusCheckableRowTitle).setTextColor(onColor)
        } else {
            // An unchecked row draws its icon at 20% opacity instead of hiding it.
            findViewById<ImageView>(StationIds.statusCheckableRowCircle).alpha = .2f
            ViewUtils.hide(findViewById<ImageView>(StationIds.statusCheckableRowCheck))
            findViewById<TypeFaceTextView>(StationIds.statusCheckableRowTitle).setTextColor(offColor)
        }
        // Stored after the views are updated. isToggleOn reads false before the first call and
        // afterwards returns whatever setToggleOn last received.
        this.checked = isChecked
    }
}
