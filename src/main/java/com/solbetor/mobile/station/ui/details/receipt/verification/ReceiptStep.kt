package com.solbetor.mobile.station.ui.details.receipt.verification

import android.content.res.Resources
import com.solbetor.mobile.station.StringRes

/**
 * The receipt verification's questions, in the order the screen asks them: a "yes" moves on with [next], [previous]
 * goes back one. [CreditError] (no card payment) and [UploadMissing] (a detail missing from the photo) are where a
 * "no" leads; [ReadyForUpload] ends the questions. [Timing] carries the claimed offer's accepted and expiry dates.
 */
sealed class ReceiptStep(private val question: Int) {
    object Credit : ReceiptStep(StringRes.receiptStepCredit)
    object CreditError : ReceiptStep(0)
    object Address : ReceiptStep(StringRes.receiptStepAddress)
    object Last4 : ReceiptStep(StringRes.receiptStepLast4)
    object DateTime : ReceiptStep(StringRes.receiptStepDateTime)
    data class Timing(val accepted: String = "", val expires: String = "") : ReceiptStep(StringRes.receiptStepTiming) {
        override fun getText(resources: Resources): String = resources.getString(StringRes.receiptStepTiming, accepted, expires)
    }
    object Gallons : ReceiptStep(StringRes.receiptStepGallons)
    object Total : ReceiptStep(StringRes.receiptStepTotal)
    object UploadMissing : ReceiptStep(0)
    object ReadyForUpload : ReceiptStep(0)

    open fun getText(resources: Resources): String = resources.getString(question)

    fun next(): ReceiptStep? = order().let { steps -> position(steps).let { if (it < 0) null else steps.getOrNull(it + 1) } }

    fun previous(): ReceiptStep? = order().let { steps -> position(steps).let { if (it > 0) steps[it - 1] else null } }

    private fun position(steps: List<ReceiptStep>) = steps.indexOfFirst { it::class == this::class }

    private fun order() = listOf(Credit, Address, Last4, DateTime, Timing(), Gallons, Total, ReadyForUpload)
}
