/*
 * Info view for a previous booking. It supplies the layout, thumbnail dimen and three view lookups
 * that the base class needs, and it hands bookings to the injected presenter.
 */
package com.solbetor.mobile.parking.components.infoview.previous

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.solbetor.mobile.common.ui.CircularImageView
import com.solbetor.mobile.parking.components.infoview.BaseParkingSpotInfoView
import com.solbetor.mobile.parking.entities.ParkingBooking
import javax.inject.Inject
import unnamed.DimenIds
import unnamed.LayoutIds2
import unnamed.ViewIds2

class PreviousParkingSpotInfoView : BaseParkingSpotInfoView, PreviousParkingSpotContract {

    @Inject
    internal lateinit var presenter: PreviousParkingSpotPresenter

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
    ) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * The presenter is injected after construction. Calling this before injection throws
     * UninitializedPropertyAccessException for the lateinit field.
     */
    fun bindBooking(booking: ParkingBooking?) {
        presenter.showBooking(booking)
    }

    override val layout: Int
        get() = LayoutIds2.i_previous_parking_spot

    override val thumbnailSize: Int
        get() = DimenIds.thumbnailSize

    /**
     * Looks the view up on every access; the base constructor reads it once after inflation and
     * keeps that reference.
     */
    override val imageView: CircularImageView
        get() = findViewById(ViewIds2.previousParkingSotInfoImageView)

    override val nameTextView: TextView
        get() = findViewById(ViewIds2.previousParkingSotInfoNameTextView)

    override val addressTextView: TextView
        get() = findViewById(ViewIds2.previousParkingSotInfoAddressTextView)
}
