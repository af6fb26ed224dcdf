/*
 * Displays the paged bookings as pass cards and, while the loading flag is on, one extra row after
 * them. The paged count from super.getItemCount() is the boundary for every decision: getItemCount
 * adds one for the footer, getItemViewType treats any position at or past it as the loading row,
 * and both footer notifications use it as the footer's index.
 */
package com.solbetor.mobile.parking.upcomingpasses

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.parking.components.pass.ParkingPassCardView
import com.solbetor.mobile.parking.entities.ParkingBooking
import com.solbetor.mobile.parking.entities.ParkingSection
import org.threeten.bp.OffsetDateTime
import unnamed.LayoutIds2

/** The upcoming passes as pass cards (active once the parking has started), with a loading row while a page loads. */
class UpcomingPassAdapter(private val listener: ParkingPassCardView.ParkingPassCardListener) :
    PagedListAdapter<ParkingBooking, RecyclerView.ViewHolder>(DIFF) {

    private var loading = false

    /**
     * The flag guard makes repeated calls harmless: only the first one notifies an insertion, at
     * the index just past the last booking.
     */
    fun showLoadingFooter() {
        if (!loading) {
            loading = true
            notifyItemInserted(super.getItemCount())
        }
    }

    fun hideLoadingFooter() {
        if (loading) {
            loading = false
            // With 5 bookings the footer sat at index 5, and super.getItemCount() still returns 5
            // after the flag is cleared, so the removal names that same row.
            notifyItemRemoved(super.getItemCount())
        }
    }

    override fun getItemCount() = super.getItemCount() + if (loading) 1 else 0

    /**
     * With 5 bookings and the footer on, positions 0 to 4 are PASS and position 5 is LOADING.
     */
    override fun getItemViewType(position: Int) = if (position < super.getItemCount()) PASS else LOADING

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == PASS) LayoutIds2.item_parking_pass_card else LayoutIds2.item_parking_loading
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading rows fail this cast and stop here; a null item, as a PagedList gives for a
        // placeholder not yet loaded, also leaves the card untouched.
        val card = holder.itemView as? ParkingPassCardView ?: return
        val booking = getItem(position) ?: return
        card.setListener(listener)
        // Decided against the clock at bind time: a booking whose start has passed shows as
        // active, but a card already bound changes section only when it is bound again.
        card.onSectionSelected(if (booking.startTime.isAfter(OffsetDateTime.now())) ParkingSection.UPCOMING else ParkingSection.ACTIVE)
        card.onBookingSelected(booking)
    }

    private companion object {
        const val PASS = 0
        const val LOADING = 1
        val DIFF = object : DiffUtil.ItemCallback<ParkingBooking>() {
            // Rows match by booking id; when the data is also equal, DiffUtil reports no change
            // and the row is not rebound.
            override fun areItemsTheSame(oldItem: ParkingBooking, newItem: ParkingBooking) = oldItem.bookingId == newItem.bookingId
            override fun areContentsTheSame(oldItem: ParkingBooking, newItem: ParkingBooking) = oldItem == newItem
        }
    }
}
