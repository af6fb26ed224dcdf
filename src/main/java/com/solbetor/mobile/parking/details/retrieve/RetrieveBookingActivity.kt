/*
 * Hosts the booking lookup screen, which the presenter drives through the RetrieveBookingView
 * methods. It shows either a not-found toast or a found state with the spinner hidden, then opens
 * one of three pass screens for the booking id. The companion builds the starting intent with the
 * booking id and a delay value as extras, and the pass screens are launched the same way through
 * their own createIntent.
 */
package com.solbetor.mobile.parking.details.retrieve

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.gone
import com.solbetor.mobile.common.utils.visible
import com.solbetor.mobile.parking.details.activepasses.ActivePassesActivity
import com.solbetor.mobile.parking.details.expiredpasses.ExpiredPassesActivity
import com.solbetor.mobile.parking.details.upcomingpasses.UpcomingPassesActivity
import javax.inject.Inject
import unnamed.ColorIds
import unnamed.LayoutIds
import unnamed.ParkingStrings
import unnamed.ViewIds

class RetrieveBookingActivity : BaseActivity(), RetrieveBookingView {

    /**
     * Injected rather than built here, and the activity's code never calls it, so the presenter's
     * work runs through its own lifecycle registration.
     */
    @Inject
    lateinit var presenter: RetrieveBookingPresenter

    override val screenName: String? = null

    override val analyticsContext: String = "Parking"

    override fun getLayoutId(): Int {
        return LayoutIds.activity_retrieve_booking
    }

    override fun showBookingNotFound() {
        // The value 3500 goes to ToastFactory as the toast length, and the presenter finishes the
        // screen right after this call.
        ToastFactory.INSTANCE.showToast(this, ParkingStrings.bookingNotFoundMessage, 3500)
    }

    override fun showError() {
        // Called once the booking is found and saved, before the route's delay. It swaps the
        // spinner for the status image and text.
        findViewById<AppCompatTextView>(ViewIds.statusText).text = getString(ParkingStrings.bookingFoundMessage)
        findViewById<AppCompatTextView>(ViewIds.statusText).setTextColor(ContextCompat.getColor(this, ColorIds.bookingFoundTextColor))
        findViewById<ImageView>(ViewIds.statusImage).visible()
        findViewById<ProgressBar>(ViewIds.progressBar).gone()
    }

    /**
     * The presenter calls finish after each of these three launches, so going back from a pass
     * screen does not return here.
     */
    override fun showActivePasses(bookingId: String) = startActivity(ActivePassesActivity.createIntent(this, bookingId))

    override fun showExpiredPasses(bookingId: String) = startActivity(ExpiredPassesActivity.createIntent(this, bookingId))

    override fun showUpcomingPasses(bookingId: String) = startActivity(UpcomingPassesActivity.createIntent(this, bookingId))

    companion object IntentBuilder {
        // Whatever reads these extras must use the same keys. The delay is always 1L here, and the
        // id may be any string.
        fun createIntent(context: Context, bookingId: String): Intent {
            val intent = Intent(context, RetrieveBookingActivity::class.java)
            intent.putExtra("booking_id", bookingId)
            intent.putExtra("booking_delay_in_seconds", 1L)

            return intent
        }
    }
}
