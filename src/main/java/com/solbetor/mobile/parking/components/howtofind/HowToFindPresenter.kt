/*
 * Drives a how-to-find section from the booking held in BookingViewModel. It registers itself as a
 * lifecycle observer on construction. On create it starts observing the booking and renders the
 * text and thumbnails through HowToFindContract, and on destroy it asks the view to clean up. When
 * a thumbnail is tapped, it turns the tap into a full image list and a selected index for the
 * listener.
 */
package com.solbetor.mobile.parking.components.howtofind

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.parking.components.bookitagainbutton.BookingViewModel
import com.solbetor.mobile.parking.entities.ParkingBooking
import unnamed.ViewModelDelegate

class HowToFindPresenter(
    private val delegate: HowToFindContract,
    private val lifecycleOwner: LifecycleOwner,
    private val listener: HowToFindView.HowToFindListener,
    viewModelDelegate: ViewModelDelegate
) : DefaultLifecycleObserver {

    /**
     * Lazy, so the view model is fetched only on first use, from onCreate or selectThumbnail.
     */
    private val viewModelLazy: Lazy<BookingViewModel> = lazy {
        viewModelDelegate.getViewModel(BookingViewModel::class.java) as BookingViewModel
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun getBookingViewModel(): BookingViewModel = viewModelLazy.value

    private fun renderBooking(booking: ParkingBooking) {
        val thumbnails = booking.galleryImages
        // The section is hidden only when there is no text and no images. Text null with one image
        // leaves the text unset but still adds that thumbnail.
        if (booking.howToFind == null && (thumbnails == null || thumbnails.isEmpty())) {
            delegate.hide()
        } else {
            if (booking.howToFind != null) {
                delegate.setHowToFindText(booking.howToFind)
            }

            thumbnails?.forEach {
                // Images without a thumbnailUrl get no view.
                it.thumbnailUrl?.let(delegate::addThumbnail)
            }
        }
    }

    fun selectThumbnail(thumbnailUrl: String) {
        val thumbnailUrls = mutableListOf<String>()
        var category = 0
        // Indices follow galleryImages positions, not displayed views, and the last match wins.
        // For [A(gallery gA, thumb tA), B(gallery null, thumb tB)], selecting tB gives ["gA",
        // "tB"] and index 1. With no match, or no booking, the index stays 0.
        getBookingViewModel().booking.value?.galleryImages?.forEachIndexed { index, thumbnail ->
            thumbnailUrls.add(thumbnail.galleryUrl ?: thumbnail.thumbnailUrl.orEmpty())
            if (thumbnail.thumbnailUrl == thumbnailUrl) {
                category = index
            }
        }
        listener.showThumbnails(thumbnailUrls, category)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Observing with lifecycleOwner stops updates once it is destroyed, and null bookings are
        // skipped.
        getBookingViewModel().booking.observe(lifecycleOwner, Observer {
            it?.let {
                renderBooking(it)
            }
        })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        delegate.cleanUp()
    }
}
