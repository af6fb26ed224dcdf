/*
 * A LinearLayout that inflates the bank-instrument layout into itself and shows one
 * PaymentApi.Instrument: its provider name, last digits, status text and a resized logo. Assigning
 * bankInstrument is the only thing that triggers updateViews, which reads every field from the
 * current instrument and writes it into the inflated child views. The logo size is read from
 * resources once, at construction, and is reused for every logo request.
 */
package com.solbetor.mobile.savings.manage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.utils.ImageUrlBuilder2
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import com.solbetor.mobile.savings.DimenIds
import com.solbetor.mobile.savings.DrawableRes
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.StringIds
import com.solbetor.mobile.savings.ViewIds
import unnamed.DimensionRounder

class BankInstrumentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    /**
     * The setter compares with equals, so assigning an equal instrument neither rebinds the text
     * nor reloads the logo. Assigning the initial null does nothing, so the inflated layout's
     * defaults stay until a real instrument arrives.
     */
    var bankInstrument: PaymentApi.Instrument? = null
        set(value) {
            // Only rebind the views when the instrument actually changes
            if (value != field) {
                field = value
                updateViews()
            }
        }

    /**
     * These are rounded once to whole pixels so the logo URL requests an image already sized to
     * the view.
     */
    private val logoWidth = DimensionRounder.roundToInt(context.resources.getDimension(DimenIds.bankLogoWidth))
    private val logoHeight = DimensionRounder.roundToInt(context.resources.getDimension(DimenIds.bankLogoHeight))

    init {
        LayoutInflater.from(context).inflate(LayoutIds.viewBankInstrument, this, true)
    }

    /**
     * This reads bankInstrument on each line rather than capturing it, so it always reflects the
     * field that the setter has just stored.
     */
    private fun updateViews() {
        findViewById<TextView>(ViewIds.bankDescription).text =
                if (bankInstrument?.providerName.isNullOrBlank()) {
                    context.getString(StringIds.defaultBankName)
                } else {
                    bankInstrument?.providerName
                }
        findViewById<TextView>(ViewIds.bankLastFour).text = context.getString(StringIds.bankLastFourFormat, bankInstrument?.lastDigits)
        // Used as an expression, this when must be exhaustive, so adding a new
        // InstrumentBankStatus constant will not compile until it gets a branch here.
        findViewById<TextView>(ViewIds.bankStatus).text = when (bankInstrument?.bankStatus) {
            PaymentApi.InstrumentBankStatus.IN_USE -> context.getString(StringIds.bankStatusInUse)
            PaymentApi.InstrumentBankStatus.NSF -> context.getString(StringIds.bankStatusNsf)
            PaymentApi.InstrumentBankStatus.WAITING_FOR_SECONDARY_VERIFICATION -> context.getString(StringIds.bankStatusSecondaryVerification)
            PaymentApi.InstrumentBankStatus.WAITING_FOR_MICRODEPOSIT_CONFIRMATION -> context.getString(StringIds.bankStatusMicrodepositConfirmation)
            PaymentApi.InstrumentBankStatus.WAITING_FOR_MICRODEPOSITS -> context.getString(StringIds.bankStatusMicrodeposits)
            // A missing status shows the same text as IN_USE.
            null -> context.getString(StringIds.bankStatusInUse)
        }

        // The application context is passed so the load is not tied to the hosting activity's
        // context. The placeholder drawable is set for this ImageView.
        ImageLoaderFactory.with(context.applicationContext)
                .load(ImageUrlBuilder2.buildResizedUrl(bankInstrument?.logoUrl, logoWidth, logoHeight, true))
                .placeholder(DrawableRes.bankLogoPlaceholder)
                .into(findViewById<ImageView>(ViewIds.bankLogo))
    }
}
