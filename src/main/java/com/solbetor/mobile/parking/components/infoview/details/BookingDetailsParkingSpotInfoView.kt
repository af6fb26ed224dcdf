/*
 * Booking details variant of the upcoming spot info view: it inherits that view's construction and
 * behaviour, adds the booking details contract with an injected presenter, and sets its own
 * background drawable.
 */
package com.solbetor.mobile.parking.components.infoview.details

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.solbetor.mobile.parking.components.infoview.upcoming.ParkingSpotInfoView
import javax.inject.Inject
import unnamed.DrawableIds

class BookingDetailsParkingSpotInfoView : ParkingSpotInfoView, BookingDetailsContract {

    @Inject
    lateinit var present: BookingDetailsParkingSpotInfoViewPresenter

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
    ) : super(
        context,
        attrs,
        defStyle
    ) {
        background = ContextCompat.getDrawable(context, DrawableIds.background)
    }
}
