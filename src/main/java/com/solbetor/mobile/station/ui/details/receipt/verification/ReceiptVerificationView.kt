package com.solbetor.mobile.station.ui.details.receipt.verification

/** What the receipt verification's presenter asks of its screen (the screen's overrides). */
interface ReceiptVerificationView {
    fun finish()
    fun bindButtons()
    fun showReceiptImage(imagePath: String)
    fun showStep(currentStep: ReceiptStep)
    fun showError(error: String)
    fun openDiscountInfo()
    fun openSavedReceiptDiscountInfo()
    fun openDiscountInfoForResult()
}
