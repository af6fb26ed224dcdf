/*
 * Supplies its base view with the thumbnail size, layout id and child views for an upcoming
 * parking spot, and hands bookings on to its presenter.
 */
package com.solbetor.mobile.parking.components.infoview.upcoming

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.solbetor.mobile.common.ui.CircularImageView
import com.solbetor.mobile.parking.components.infoview.BaseParkingSpotInfoView
import com.solbetor.mobile.parking.entities.ParkingBooking
import unnamed.LayoutIds2
import unnamed.ParkingDimens
import unnamed.ViewIds2

open class ParkingSpotInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : BaseParkingSpotInfoView(context, attrs, defStyle), SpotInfoViewContract {


    /**
     * Must be assigned before bindBooking is called, or the lateinit read throws.
     */
    lateinit var presenter: UpcomingParkingSpotPresenter

    override val thumbnailSize
        get() = ParkingDimens.parking_spot_thumbnail_size
    /**
     * Each read repeats the findViewById lookup rather than caching the view.
     */
    override val imageView
        get() = findViewById<CircularImageView>(ViewIds2.parkingSpotInfoViewImageView)
    override val nameTextView
        get() = findViewById<TextView>(ViewIds2.parkingSpotInfoViewNameTextView)
    override val addressTextView
        get() = findViewById<TextView>(ViewIds2.parkingSpotInfoViewAddressTextView)
    override val layout
        get() = LayoutIds2.view_parking_spot_info


    fun bindBooking(booking: ParkingBooking?) {
        // A null booking is passed through to the presenter as is.
        presenter.setBooking(booking)
    }
}
