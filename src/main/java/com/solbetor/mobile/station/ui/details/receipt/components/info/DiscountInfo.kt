package com.solbetor.mobile.station.ui.details.receipt.components.info

import android.content.res.Resources
import com.solbetor.mobile.station.StringRes

/**
 * What the discount info screen tells after the receipt questions, by its type: a title, a subtitle, an optional
 * icon and the buttons' actions. [ReceiptDiscountInfo] is the uploaded receipt's.
 */
sealed class DiscountInfo(
    private val type: String,
    private val title: Int,
    private val subtitle: Int,
    private val primary: DiscountInfoAction?,
    private val secondary: DiscountInfoAction?,
    private val icon: DiscountInfoIcon? = null
) {
    /** Paid other than by card: no discount. */
    object NotEligibleDiscountInfo : DiscountInfo(DiscountInfoSource.VERIFIED.key(), StringRes.discountInfoNotEligibleTitle,
        StringRes.discountInfoNotEligibleSubtitle, DiscountInfoAction.OK, null)

    /** A detail is missing from the photo: take another. */
    object MissingDetailsDiscountInfo : DiscountInfo(DiscountInfoSource.SAVED_RECEIPT.key(), StringRes.discountInfoMissingTitle,
        StringRes.discountInfoMissingSubtitle, DiscountInfoAction.RETAKE_PHOTO, DiscountInfoAction.OK)

    /** The photo passed the questions: upload it, or take another. */
    object CapturedDiscountInfo : DiscountInfo(DiscountInfoSource.CAPTURED.key(), StringRes.discountInfoCapturedTitle,
        StringRes.discountInfoCapturedSubtitle, DiscountInfoAction.UPLOAD, DiscountInfoAction.RETAKE_PHOTO)

    /** The receipt went up and waits for review. */
    object ReceiptDiscountInfo : DiscountInfo("RECEIPT", StringRes.discountInfoReceiptTitle, StringRes.discountInfoReceiptSubtitle,
        DiscountInfoAction.DONE, null, DiscountInfoIcon.CHECK_MARK)

    fun getType() = type

    /** The screen's name for analytics. */
    fun toolbarTitle() = "Discount_Info_" + type.lowercase()

    fun primaryAction() = primary

    fun secondaryAction() = secondary

    fun icon() = icon

    fun getTitle(resources: Resources): String = resources.getString(title)

    fun getSubtitle(resources: Resources): String = resources.getString(subtitle)

    companion object {
        /** The info of a type, null for one not known. */
        @JvmStatic
        fun of(type: String?): DiscountInfo? =
            listOf(NotEligibleDiscountInfo, MissingDetailsDiscountInfo, CapturedDiscountInfo, ReceiptDiscountInfo).firstOrNull { it.type == type }
    }
}
