package com.solbetor.mobile.station.ui.details.receipt.verification

import androidx.lifecycle.ViewModel

/** The question the receipt verification is on; it starts at the first. */
class ReceiptVerificationViewModel : ViewModel() {
    var step: ReceiptStep = ReceiptStep.Credit
}
