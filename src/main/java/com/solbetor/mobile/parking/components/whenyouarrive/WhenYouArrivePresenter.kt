/*
 * Lists a booking's validation steps through WhenYouArriveContract. On the owner's onCreate it
 * starts observing the shared booking view model, and for each non-null booking it clears the
 * steps and adds them again, numbered.
 */
package com.solbetor.mobile.parking.components.whenyouarrive

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.parking.components.bookitagainbutton.BookingViewModel
import com.solbetor.mobile.parking.entities.ParkingBooking
import unnamed.ViewModelDelegate

internal class WhenYouArrivePresenter(
    private val delegate: WhenYouArriveContract,
    private val lifecycleOwner: LifecycleOwner,
    viewModelDelegate: ViewModelDelegate
) : DefaultLifecycleObserver {

    /**
     * Resolved lazily, so the view model is first requested in onCreate rather than at
     * construction.
     */
    private val viewModel by lazy {
        viewModelDelegate.getViewModel(BookingViewModel::class.java) as BookingViewModel
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    // Lifecycle callback: starts observing the booking and renders its validation steps.
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        viewModel.booking.observe(lifecycleOwner, Observer { booking ->
            if (booking != null) {
                renderSteps(booking)
            }
        })
    }

    private fun renderSteps(booking: ParkingBooking) {
        // Clearing first means each new booking value replaces the old list instead of appending
        // duplicate steps.
        delegate.clearSteps()

        // Numbering starts at 1, so three validation steps are added as 1, 2 and 3 in list order.
        var stepNumber = 1
        for (step in booking.validationSteps) {
            delegate.addStep(stepNumber, step)
            stepNumber++
        }
    }
}
