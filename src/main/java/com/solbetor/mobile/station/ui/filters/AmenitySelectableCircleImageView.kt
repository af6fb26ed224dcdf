/*
 * Circular selectable image for amenities that marks selection through its background:
 * selected_amenity_background when active, no background otherwise. The background is set again
 * both when an image load finishes and when activation changes, so it matches the current state
 * whichever happens last.
 */
package com.solbetor.mobile.station.ui.filters

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.DataSource
import com.solbetor.ui.DrawableIds
import com.bumptech.glide.request.target.Target

class AmenitySelectableCircleImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : SelectableCircleImageView(context, attributeSet, defStyle) {
    // Renders a background depending on whether the view is activated.
    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // Reads isActivated at load time, so an image that arrives after a selection change still
        // shows the current state.
        background = if (isActivated) {
            ContextCompat.getDrawable(context, DrawableIds.selected_amenity_background)
        } else {
            null
        }

        // Do not consume, we want image view to handle displaying of resource bitmap
        return false
    }

    /**
     * Uses the argument rather than isActivated to decide the background.
     */
    override fun setSelectableImageActivated(activated: Boolean) {
        background = if (activated) {
            ContextCompat.getDrawable(context, DrawableIds.selected_amenity_background)
        } else {
            null
        }
    }
}
