/*
 * Inflates a horizontal row with a star rating bar and a rating-count label, and fills both
 * through the RatingsBarDelegate setters. The views are looked up by id on each setter call
 * instead of being kept in fields.
 */
package com.solbetor.mobile.station.ui.details.venue.ratingsbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.DefaultLifecycleObserver
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.station.R
import com.solbetor.ui.components.GbRatingBar
import javax.inject.Inject
import unnamed.ViewBinder

class RatingsBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyle: Int = attrs.styleAttribute
) : LinearLayout(context, attrs, defStyle), RatingsBarDelegate, DefaultLifecycleObserver {
    @field:Inject internal lateinit var presenter: RatingsBarPresenter

    init {
        // With attachToRoot set to true, the layout's children are added directly into this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_ratings_bar, this, true)
        ViewBinder.bind(this)
        orientation = HORIZONTAL
    }

    override fun setRatingCount(numberOfRatings: Int) {
        val ratings = findViewById<TypeFaceTextView>(R.id.ratingCount)
        // The count is formatted into the string resource, so 12 fills the resource's placeholder
        // with 12.
        ratings.text = context.getString(R.string.station_details_ratings, numberOfRatings)
    }

    override fun setStarRating(starValue: Float) {
        val ratings = findViewById<GbRatingBar>(R.id.station_details_rating_bar)
        ratings.setRating(starValue)
    }

}
