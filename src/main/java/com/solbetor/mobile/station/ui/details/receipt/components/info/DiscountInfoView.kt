/*
 * Declares the calls a discount info screen must answer: showing a DiscountInfo's title and
 * subtitle, its icon, its two buttons' DiscountInfoAction values, loading and error states, and
 * the ways out.
 */
package com.solbetor.mobile.station.ui.details.receipt.components.info

/** What the discount info's presenter asks of its screen (the screen's overrides). */
interface DiscountInfoView {
    var screenName: String?
    fun finish()
    fun showError(error: String?)
    fun showLoading()
    fun hideButtons()
    fun bindButtonClicks()
    fun recreateWithType()
    /**
     * DiscountInfo.primaryAction() may be null, but this takes a non-null action, so a null action
     * goes to hidePrimaryButton instead.
     */
    fun setPrimaryButtonAction(discountInfoAction: DiscountInfoAction)
    fun hidePrimaryButton()
    fun setSecondaryButtonAction(discountInfoAction: DiscountInfoAction)
    fun hideSecondaryButton()
    fun showDiscountInfo(discountInfo: DiscountInfo)
    fun showDiscountSubtitle(discountInfo: DiscountInfo)
    fun showCheckMark()
    fun hideIcon()
    fun showConfetti()
    fun finishWithResult()
    fun openVerification(pathToImage: String)
}
