package com.solbetor.mobile.parking.components.bookitagainbutton

import unnamed.ViewModelDelegate

/** "Book it again": hands the shown pass's book-again page to the screen, or says it can't when the pass has none. */
class ButtonPresenter(
    private val view: ButtonDelegate,
    private val listener: BookAgainListener?,
    private val viewModelDelegate: ViewModelDelegate
) {
    private val bookingViewModel by lazy { viewModelDelegate.getViewModel(BookingViewModel::class.java) as BookingViewModel }

    fun onButtonClicked() {
        val url = bookingViewModel.booking.value?.bookAgainUrl
        if (url.isNullOrBlank()) view.showErrorToast() else listener?.bookAgain(url)
    }

    interface BookAgainListener {
        fun bookAgain(bookAgainUrl: String)
    }
}
