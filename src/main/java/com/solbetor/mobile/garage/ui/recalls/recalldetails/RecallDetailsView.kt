/*
 * Declares the recall details screen's operations as RecallDetailsPresenter calls them.
 */
package com.solbetor.mobile.garage.ui.recalls.recalldetails

import unnamed.AnalyticsSource

interface RecallDetailsView {
    fun getAnalyticsSource(): AnalyticsSource

    fun bindDismissClick()

    fun showRecallTitle(title: String)

    fun showRecallDate(date: String)

    fun showRecallSummary(summary: String)

    fun showConfirmDialog()

    fun showErrorMessage()

    fun showLoading()

    fun showContent()

    /**
     * Used when the recall could not be loaded.
     */
    fun finishCancelled()

    /**
     * Used only after a dismiss status update succeeds.
     */
    fun finishDismissed()
}
