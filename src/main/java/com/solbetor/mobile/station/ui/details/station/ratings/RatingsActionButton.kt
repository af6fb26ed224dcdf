/*
 * Compound rating button whose layout is inflated into itself; setRating switches it from the
 * no-ratings title to a filled rating bar.
 */
package com.solbetor.mobile.station.ui.details.station.ratings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.ui.components.GbRatingBar

class RatingsActionButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(StationLayouts.ratings_action_button, this, true)
    }

    fun setRating(ratingValue: Float) {
        // Sets the value, then shows the bar and removes the no-ratings title from layout; nothing
        // in this class switches back.
        findViewById<GbRatingBar>(StationIds.ratingsBarContainer).setRating(ratingValue)
        findViewById<GbRatingBar>(StationIds.ratingsBarContainer).visibility = View.VISIBLE
        findViewById<TextView>(StationIds.noRatingsTitle).visibility = View.GONE
    }
}
