/*
 * Builds a parking pass card: the constructor inflates the layout, lets ViewBinder.inject supply
 * the presenter, fills title and subtitle from XML attributes and routes taps to the presenter.
 * The presenter then drives the card back through the ParkingPassCardContract methods, binding
 * bookings into child views and showing or hiding rows, labels and errors. Outside callers pass
 * bookings, sections and a listener in through the forwarding methods, while the progress and
 * overlay helpers sit outside the contract.
 */
package com.solbetor.mobile.parking.components.pass

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.parking.components.cardaction.ParkingCardActionButtonView
import com.solbetor.mobile.parking.components.infoview.previous.PreviousParkingSpotInfoView
import com.solbetor.mobile.parking.components.infoview.upcoming.ParkingSpotInfoView
import com.solbetor.mobile.parking.components.time.ParkingTimeView
import com.solbetor.mobile.parking.entities.ParkingBooking
import com.solbetor.mobile.parking.entities.ParkingSection
import unnamed.LayoutIds2
import unnamed.ParkingStrings
import unnamed.ParkingStyleables
import unnamed.ViewBinder
import unnamed.ViewIds2

class ParkingPassCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), ParkingPassCardContract {

    /**
     * presenter has to be set by ViewBinder.inject in init: the bound references
     * presenter::onSectionRequested and presenter::notifyBookingTapped read it at construction time.
     */
    lateinit var presenter: ParkingPassCardPresenter

    lateinit var lifecycleOwner: LifecycleOwner

    init {
        // attachToRoot true adds the inflated children to this layout, which every findViewById
        // below depends on.
        LayoutInflater.from(context).inflate(LayoutIds2.view_parking_pass_card, this, true)
        orientation = VERTICAL
        ViewBinder.inject(this)

        // getString yields null for an attribute absent from the XML, leaving that text empty; the
        // TypedArray is recycled once both strings are read and must not be touched afterwards.
        context.obtainStyledAttributes(attrs, ParkingStyleables.ParkingPassCardView).also {
            findViewById<TypeFaceTextView>(ViewIds2.title).apply {
                text = it.getString(ParkingStyleables.ParkingPassCardView_title)
            }
            findViewById<TextView>(ViewIds2.subtitle).apply {
                text = it.getString(ParkingStyleables.ParkingPassCardView_subtitle)
                // Subtitle taps go to onSectionRequested, card taps to notifyBookingTapped.
                ViewUtils.setClickListener(this, null, presenter::onSectionRequested)
            }
            it.recycle()
        }

        findViewById<LinearLayout>(ViewIds2.cardLayout).also {
            ViewUtils.setClickListener(it, null, presenter::notifyBookingTapped)
        }

        // Unlike the bound references above, this object reads presenter at click time, so a later
        // reassignment of presenter is seen here.
        findViewById<ParkingCardActionButtonView>(ViewIds2.actionButton).listener = object : ParkingCardActionButtonView.ActionButtonListener {
            override fun onActionClicked() {
                presenter.handleClick()
            }
        }
    }

    override fun bindUpcomingSpotInfo(booking: ParkingBooking) {
        // Each bind call looks up its child view again and passes the booking on to it.
        findViewById<ParkingSpotInfoView>(ViewIds2.parkingSpotInfoView).bindBooking(booking)
    }

    override fun bindPreviousSpotInfo(booking: ParkingBooking) {
        findViewById<PreviousParkingSpotInfoView>(ViewIds2.previousParkingSpotInfoView).bindBooking(booking)
    }

    override fun showPreviousSpotInfoView() {
        ViewUtils.show(findViewById<PreviousParkingSpotInfoView>(ViewIds2.previousParkingSpotInfoView))
    }

    override fun hidePreviousSpotInfoView() {
        ViewUtils.hide(findViewById<PreviousParkingSpotInfoView>(ViewIds2.previousParkingSpotInfoView))
    }

    override fun hideSubtitle() {
        ViewUtils.hide(findViewById<TextView>(ViewIds2.subtitle))
    }

    override fun showActionLayout() {
        ViewUtils.show(findViewById<LinearLayout>(ViewIds2.actionLayout))
    }

    override fun showErrorToast() {
        ToastFactory.INSTANCE.showToast(context, context.getString(ParkingStrings.parking_error_message), 3500)
    }

    override fun showSubtitle() {
        ViewUtils.show(findViewById<TextView>(ViewIds2.subtitle))
    }
    
    override fun hideActionLayout() {
        ViewUtils.hide(findViewById<LinearLayout>(ViewIds2.actionLayout))
    }

    /**
     * Both label setters write the same action button, so the last one called decides its text.
     */
    override fun showDirectionsLabel() {
        findViewById<ParkingCardActionButtonView>(ViewIds2.actionButton).setActionText(context.resources.getString(ParkingStrings.directions_button_label))
    }

    override fun bindTime(booking: ParkingBooking) {
        findViewById<ParkingTimeView>(ViewIds2.parkingTimeView).bindBooking(booking)
    }

    override fun hideExtraRow() {
        ViewUtils.hide(findViewById<LinearLayout>(ViewIds2.extraRow))
    }

    override fun showBookAgainLabel() {
        findViewById<ParkingCardActionButtonView>(ViewIds2.actionButton).setActionText(context.resources.getString(ParkingStrings.parking_book_it_again))
    }

    /**
     * These four helpers are public but not contract overrides, so callers outside the presenter
     * can toggle progress and overlay directly.
     */
    fun hideProgress() {
        ViewUtils.hide(findViewById<ProgressBar>(ViewIds2.progressBar))
    }

    fun hideOverlay() {
        ViewUtils.hide(findViewById<FrameLayout>(ViewIds2.overlay))
    }

    fun showProgress() {
        ViewUtils.show(findViewById<ProgressBar>(ViewIds2.progressBar))
    }

    fun showOverlay() {
        ViewUtils.show(findViewById<FrameLayout>(ViewIds2.overlay))
    }

    /**
     * Forwards the booking to presenter.bind; the card itself stores nothing.
     */
    fun onBookingSelected(booking: ParkingBooking) {
        presenter.bind(booking)
    }

    fun onSectionSelected(parkingSection: ParkingSection) {
        presenter.setSection(parkingSection)
    }

    /**
     * A null listener is passed straight to the presenter.
     */
    fun setListener(listener: ParkingPassCardListener?) {
        presenter.setListener(listener)
    }

    /**
     * onBookingAction and onAddressClick have empty default bodies, so an implementer only has to
     * supply onBookingDetails and onSectionAction.
     */
    interface ParkingPassCardListener {
        fun onBookingDetails(booking: ParkingBooking)
        fun onSectionAction(section: ParkingSection?, booking: ParkingBooking?)

        fun onBookingAction(parkWhizBooking: ParkingBooking) = Unit
        fun onAddressClick(address: String, latitude: Double, longitude: Double) = Unit
    }
}
