/*
 * Shows the paged previous passes, one PreviousParkingSpotInfoView each, plus one trailing loading
 * row while the loading flag is on. The item count, view types and change notifications all place
 * that row at the index just after the paged items. The paged list itself arrives through
 * submitList.
 */
package com.solbetor.mobile.parking.previouspasses

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.parking.components.infoview.previous.PreviousParkingSpotInfoView
import com.solbetor.mobile.parking.entities.ParkingBooking
import unnamed.LayoutIds2

/** The previous passes, a row each (a tap opens the pass), with a loading row at the end while a page loads. */
class PreviousPassesAdapter(private val listener: PassClickListener) :
    PagedListAdapter<ParkingBooking, RecyclerView.ViewHolder>(DIFF) {

    /**
     * When true, one extra row sits at position super.getItemCount().
     */
    private var loading = false

    fun reset() {
        // The row is removed first, so its removal is reported at the old list's end before the
        // list is cleared.
        hideLoading()
        submitList(null)
    }

    fun showLoading() {
        if (!loading) {
            loading = true
            // The guard keeps a repeated call from reporting a second insertion. With 10 passes
            // loaded, the row is inserted at 10.
            notifyItemInserted(super.getItemCount())
        }
    }

    fun hideLoading() {
        if (loading) {
            loading = false
            notifyItemRemoved(super.getItemCount())
        }
    }

    override fun getItemCount() = super.getItemCount() + if (loading) 1 else 0

    /**
     * With 10 passes and loading on, positions 0–9 are PASS and position 10 is LOADING.
     */
    override fun getItemViewType(position: Int) = if (position < super.getItemCount()) PASS else LOADING

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == PASS) object : RecyclerView.ViewHolder(PreviousParkingSpotInfoView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }) {}
        else object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds2.item_parking_loading, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading rows get null, which keeps a booking out of them.
        val booking = if (holder.itemView is PreviousParkingSpotInfoView) getItem(position) else null
        (holder.itemView as? PreviousParkingSpotInfoView)?.bindBooking(booking)
        // A null booking clears the listener, so a recycled holder keeps no stale tap.
        holder.itemView.setOnClickListener(booking?.let { { _: android.view.View -> listener.onPassClicked(it.bookingId) } })
    }

    private companion object {
        const val PASS = 0
        const val LOADING = 1
        val DIFF = object : DiffUtil.ItemCallback<ParkingBooking>() {
            override fun areItemsTheSame(oldItem: ParkingBooking, newItem: ParkingBooking) = oldItem.bookingId == newItem.bookingId
            // Data class equality compares every field, so any change rebinds the row.
            override fun areContentsTheSame(oldItem: ParkingBooking, newItem: ParkingBooking) = oldItem == newItem
        }
    }
}
