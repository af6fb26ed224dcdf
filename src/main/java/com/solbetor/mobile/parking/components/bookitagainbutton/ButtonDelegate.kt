package com.solbetor.mobile.parking.components.bookitagainbutton

import unnamed.AnalyticsSource

/** The "Book it again" button as its presenter sees it. */
interface ButtonDelegate {
    fun showErrorToast()
    fun getAnalyticsSource(): AnalyticsSource
}
