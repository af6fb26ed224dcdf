/*
 * A parking time view for booking details that also implements ParkingTimeContract and gets its
 * BookingDetailsParkingTimeViewPresenter by field injection.
 */
package com.solbetor.mobile.parking.components.time

import android.content.Context
import android.util.AttributeSet
import javax.inject.Inject

internal class BookingDetailsParkingTimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ParkingTimeView(context, attrs, defStyleAttr),
    ParkingTimeContract {

    @Inject
    lateinit var present: BookingDetailsParkingTimeViewPresenter
}
