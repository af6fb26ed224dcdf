/*
 * Displays how a parking booking was paid: an icon and caption for the payment method, a formatted
 * total, and a button to view the receipt. The presenter calls one of the show methods and
 * setTotal through the delegate interface. Taps on the receipt button go back to the presenter.
 */
package com.solbetor.mobile.parking.components.payment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.solbetor.mobile.common.utils.bindClick
import unnamed.DrawableIds
import unnamed.LayoutIds
import unnamed.ParkingStrings
import unnamed.ViewIds
import unnamed.ViewInjector

class ParkingPaymentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), ParkingPaymentViewDelegate {

    // lateInit var because we are injecting into this view
    internal lateinit var presenter: ParkingPaymentPresenter

    // Views of the inflated layout
    private val paymentMethodIcon: ImageView
        get() = findViewById(ViewIds.paymentMethodIcon)

    private val paymentMethodDescription: TextView
        get() = findViewById(ViewIds.paymentMethodDescription)

    private val paymentMethodAmount: TextView
        get() = findViewById(ViewIds.paymentMethodAmount)

    private val viewReceiptButton: TextView
        get() = findViewById(ViewIds.viewReceiptButton)

    interface PaymentTotalView {
        fun setTotal2(bookingId: String)
    }

    init {
        LayoutInflater.from(context).inflate(LayoutIds.parking_payment, this, true)
        ViewInjector.inject(this)
        orientation = VERTICAL
        // presenter::notifyBookingId reads the lateinit presenter during init, so
        // ViewInjector.inject on the line above must already have set it, or construction throws.
        viewReceiptButton.bindClick(null, presenter::notifyBookingId)
    }

    /**
     * Shared by the three payment-method methods, which differ only in the drawable and string
     * resource they pass.
     */
    private fun showPaymentMethod(
        @DrawableRes iconRes: Int,
        description: String
    ) {
        paymentMethodIcon.setImageResource(iconRes)
        paymentMethodDescription.text = description
    }

    override fun showCreditCardPayment() {
        showPaymentMethod(DrawableIds.credit_card, context.getString(ParkingStrings.paidWithCreditCard))
    }

    override fun showSolbeTorPayment() {
        showPaymentMethod(DrawableIds.solbe_tor, context.getString(ParkingStrings.paidWithSolbeTor))
    }

    override fun showGooglePayPayment() {
        showPaymentMethod(DrawableIds.google_pay, context.getString(ParkingStrings.paidWithGpay))
    }

    override fun setTotal(transactionTotal: String) {
        // transactionTotal is inserted as a format argument into the total string resource. It is
        // shown as given, with no number formatting here.
        paymentMethodAmount.text = context.getString(ParkingStrings.total, transactionTotal)
    }
}
