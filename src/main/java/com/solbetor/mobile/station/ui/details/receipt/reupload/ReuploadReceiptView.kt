package com.solbetor.mobile.station.ui.details.receipt.reupload

/** What the receipt re-upload's presenter asks of its screen (the screen's overrides). */
interface ReuploadReceiptView {
    fun finish()
    fun showDefaultToast()
    fun showErrorToast(error: String)
    fun openReceiptVerification(pathToImage: String)
}
