/*
 * Drives a parking pass card. The owner sets a section and a listener, then bind stores a booking
 * and shows either the previous-booking layout or the active one through the delegate. Clicks are
 * routed to the listener according to the section, and the listener is dropped when the lifecycle
 * owner is destroyed.
 */
package com.solbetor.mobile.parking.components.pass

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.parking.entities.ParkingBooking
import com.solbetor.mobile.parking.entities.ParkingSection
import javax.inject.Inject
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId

class ParkingPassCardPresenter @Inject constructor(
    private val delegate: ParkingPassCardContract,
    lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver {

    private var booking: ParkingBooking? = null
    private var parkingSection: ParkingSection? = null

    private var listener: ParkingPassCardView.ParkingPassCardListener? = null

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // After this, every listener call below is skipped by its safe call.
        listener = null
    }

    fun handleClick() {
        if (parkingSection == ParkingSection.PREVIOUS) {
            booking?.let { listener?.onBookingAction(it) }
        } else {
            booking?.let {
                // Navigation needs a non-blank address and both coordinates. A booking with, say,
                // a null latitude shows the error toast instead.
                if (it.address.isBlank() || it.latitude == null || it.longitude == null) {
                    delegate.showErrorToast()
                } else {
                    listener?.onAddressClick(it.address, it.latitude, it.longitude)
                }
            }
        }
    }

    /**
     * The section and booking may still be null here, and the listener receives them as they are.
     */
    fun onSectionRequested() {
        listener?.onSectionAction(parkingSection, booking)
    }

    fun notifyBookingTapped() {
        booking?.let { listener?.onBookingDetails(it) }
    }

    /**
     * Call setSection first, because the section is read here. A null or non-PREVIOUS section
     * shows the active layout.
     */
    fun bind(booking: ParkingBooking) {
        this.booking = booking
        if (parkingSection == ParkingSection.PREVIOUS) {
            showPrevious()
        } else {
            showActive()
        }
    }

    fun setListener(listener: ParkingPassCardView.ParkingPassCardListener?) {
        this.listener = listener
    }

    fun setSection(parkingSection: ParkingSection) {
        this.parkingSection = parkingSection
    }

    private fun showActive() {
        delegate.showActionLayout()
        delegate.hidePreviousSpotInfoView()
        booking?.apply {
            delegate.bindUpcomingSpotInfo(this)
            delegate.bindTime(this)
            updateActiveState(this)
        }
        delegate.showDirectionsLabel()
    }

    /**
     * Only the ACTIVE section toggles the subtitle. With an end time of 10:00 and a current time
     * of 10:05 the subtitle is hidden; before 10:00 it is shown.
     */
    private fun updateActiveState(booking: ParkingBooking) {
        if (parkingSection == ParkingSection.ACTIVE) {
            val offset = ZoneId.systemDefault().rules.getOffset(Instant.now())
            val endTime = booking.endTime.withOffsetSameInstant(offset)
            if (endTime.isBefore(org.threeten.bp.OffsetDateTime.now())) {
                delegate.hideSubtitle()
            } else {
                delegate.showSubtitle()
            }
        }
    }

    private fun showPrevious() {
        delegate.hideActionLayout()
        delegate.showPreviousSpotInfoView()
        booking?.apply {
            delegate.bindPreviousSpotInfo(this)
            delegate.showSubtitle()
            // The extra row is hidden only when there are no how-to-find directions.
            if (howToFind.isNullOrBlank()) {
                delegate.hideExtraRow()
            }
        }
        delegate.showBookAgainLabel()
    }
}
