/*
 * Hosts the parking payment step and acts as the bridge between PaymentOptionsPresenter and
 * Braintree. The presenter calls in to launch the add-card drop-in for a result, or to create a
 * BraintreeFragment and check Google Pay readiness. The activity forwards nonces, drop-in results,
 * cancellations and errors back to the presenter. It also renders the presenter's state as
 * dialogs, toasts, the pay button's enabled state and gas-back text. It registers with
 * ActivityCloser when opened and unregisters in finish.
 */
package com.solbetor.mobile.parking.paymentoptions.choose

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import com.afollestad.materialdialogs.MaterialDialog
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.GooglePayment
import com.braintreepayments.api.dropin.AddCardActivity
import com.braintreepayments.api.dropin.DropInRequest
import com.braintreepayments.api.dropin.DropInResult
import com.braintreepayments.api.exceptions.InvalidArgumentException
import com.braintreepayments.api.models.Configuration
import com.braintreepayments.api.models.GooglePaymentCardNonce
import com.braintreepayments.api.models.PaymentMethodNonce
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.disable
import com.solbetor.mobile.common.utils.enable
import com.solbetor.mobile.common.utils.onClick
import com.solbetor.mobile.common.utils.showIf
import com.solbetor.mobile.parking.components.payment.ParkingPaymentOptionsView
import com.solbetor.mobile.parking.details.confirmation.BookingConfirmationActivity

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_payment_options.*

import unnamed.ActivityCloser
import com.braintreepayments.api.interfaces.ConfigurationListener
import com.braintreepayments.api.interfaces.BraintreeErrorListener
import unnamed.HtmlUtils
import unnamed.LayoutIds
import unnamed.ParkingStrings
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import unnamed.PaymentMethod
import unnamed.PaymentOption
import unnamed.PaymentOptionsView

class PaymentOptionsActivity : BaseActivity(), PaymentOptionsView, BraintreeErrorListener,
        PaymentMethodNonceCreatedListener, ConfigurationListener, PaymentOptionsNavigator,
    ParkingPaymentOptionsView.PaymentOptionsListener {

    override val screenName: String = "Parking_Payment_Details"

    override val analyticsContext: String = "Parking"

    /**
     * This stays null until startBraintreeCheckout succeeds. onGooglePaymentSelected passes it on
     * as it is, so Google Pay requests depend on checkout having run first.
     */
    private var braintreeFragment: BraintreeFragment? = null

    /**
     * The dialog is built on first use, and the same instance serves every show and dismiss pair.
     */
    private val processingDialog: MaterialDialog by lazy {
        MaterialDialog.Builder(this)
            .title(getString(ParkingStrings.processingTitle))
            .content(getString(ParkingStrings.pleaseWaitText))
            .progress(true, 0)
            .build()
    }

    private val infoDialog: MaterialDialog by lazy {
        MaterialDialog.Builder(this)
            .title(ParkingStrings.infoTitle)
            .content(getString(ParkingStrings.pleaseWaitText))
            .progress(true, 0)
            .build()
    }

    override fun getLayoutId(): Int = LayoutIds.activity_payment_options

    @Inject
    internal lateinit var presenter: PaymentOptionsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // This call pairs with ActivityCloser.onClose in finish.
        ActivityCloser.onOpen(this)
        super.onCreate(savedInstanceState)
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        // The presenter must already be injected here, because the method reference binds to it.
        payButton.onClick(null, presenter::onPayClicked)
    }

    /**
     * Opens the drop-in add-card screen with the client id in a DropInRequest. Request code 523
     * must match the check in onActivityResult, or the result is ignored.
     */
    override fun launchAddCard(braintreeClientId: String) {
        val intent = Intent(this, AddCardActivity::class.java)
        val request = DropInRequest()

        request.a(braintreeClientId)

        intent.putExtra("com.braintreepayments.api.EXTRA_CHECKOUT_REQUEST", request)
        startActivityForResult(intent, 523)
    }

    override fun showErrorMessage(message: String?) {
        // A null message falls back to the generic error string.
        ToastFactory.INSTANCE.showToast(this, message ?: getString(ParkingStrings.genericErrorMessage), 3500)
    }

    override fun showProcessingDialog() {
        processingDialog.show()
    }

    override fun dismissProcessingDialog() {
        processingDialog.dismiss()
    }

    override fun showPaymentMethodRequiredToast() {
        ToastFactory.INSTANCE.showToast(
            this,
            "Please select a payment method",
            3500
        )
    }

    override fun showFinalPrice(finalPrice: String) {
        payButton.text = getString(ParkingStrings.payButtonText, finalPrice)
    }

    override fun enablePayButton() {
        // Alpha and enabled state change together, so a button dimmed to 0.25 is always disabled
        // and a fully opaque one is enabled.
        payButton.alpha = 1f
        payButton.enable()
    }

    override fun disablePayButton() {
        payButton.alpha = 0.25f
        payButton.disable()
    }

    override fun showGasBackSubtitle(gasbackAmount: Double) {
        titleText.text = getString(ParkingStrings.gasBackTitle)
        subtitleText.text = getString(ParkingStrings.gasBackSubtitleText, gasbackAmount)
        // The text is set either way, but it is shown only for a positive amount. For example, 0.0
        // hides it and 1.5 shows it.
        subtitleText.showIf(gasbackAmount > 0)
    }

    override fun showInfoDialog() {
        infoDialog.show()
    }

    override fun dismissInfoDialog() {
        infoDialog.dismiss()
    }

    override fun showGasBackAmount(gasBackAmount: Double) {
        titleText.text = getString(ParkingStrings.gasBackTitle)
        // The formatted string is parsed as HTML. This method does not change visibility, so the
        // subtitle keeps whatever state the last showIf left.
        subtitleText.text = HtmlUtils.fromHtml(getString(ParkingStrings.gasBackAmountText, gasBackAmount), 0)
    }

    override fun onEditPayment(paymentOption: PaymentOption) {
        super.onEditPayment(paymentOption)
    }

    override fun onAddPayment() {
        presenter.onAddPaymentMethodClicked()
    }

    override fun onGooglePaymentSelected(googlePaymentOption: PaymentMethod.GooglePay) {
        GooglePayment.requestPayment(braintreeFragment, googlePaymentOption.paymentRequest)
    }

    override fun startBraintreeCheckout(braintreeClientId: String) {
        try {
            // newInstance throws InvalidArgumentException for a client id it rejects. The catch
            // below reports it to the presenter and shows the generic toast.
            braintreeFragment = BraintreeFragment.newInstance(this, braintreeClientId)
            // The result arrives asynchronously. Ready hands control to the presenter, and not
            // ready shows the generic error toast.
            GooglePayment.isReadyToPay(braintreeFragment) { isReadyToPay ->
                if (isReadyToPay) {
                    presenter.onGooglePayRequested()
                } else {
                    showErrorMessage(null)
                }
            }
        } catch (e: InvalidArgumentException) {
            presenter.onInvalidArgument(e)
            showErrorMessage(null)
        }
    }

    /**
     * The pay button starts disabled and stays that way until the presenter calls enablePayButton.
     */
    override fun prepareView() = disablePayButton()

    // errors are toasts: nothing stays on the screen to clear
    override fun clearErrors() = Unit

    override fun onConfigurationFetched(configuration: Configuration?) {
        // no-op
    }

    override fun onPaymentMethodNonce(paymentMethodNonce: PaymentMethodNonce?) {
        // Only Google Pay card nonces are forwarded. Other nonce types, null, and a null d() are
        // all dropped here.
        if (paymentMethodNonce is GooglePaymentCardNonce) {
            paymentMethodNonce.d()?.let { presenter.onPaymentNonceReceived(it) }
        }
    }

    override fun onBraintreeError(requestCode: Int) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the add-card request is handled. OK forwards the drop-in result, which is null if
        // the extra is missing or of another type. Canceled asks for a price refresh. Any other
        // result code forwards the error extra, but only if it is an Exception.
        if (requestCode == 523) {
            if (resultCode == Activity.RESULT_OK) {
                val result: DropInResult? =
                    data?.getParcelableExtra<Parcelable>("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT") as? DropInResult
                presenter.onDropInResult(result)
            } else if (resultCode == Activity.RESULT_CANCELED) {
                presenter.onPriceRefreshRequested()
            } else {
                // Handle errors
                val cast = data?.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR") as? Exception

                if (cast != null) {
                    presenter.onPaymentError(cast)
                }
            }
        }
    }

    override fun openBookingConfirmation(bookingId: String) {
        startActivity(BookingConfirmationActivity.createIntent(this, bookingId))
    }

    /**
     * super.finish runs first, then onClose undoes the onOpen from onCreate.
     */
    override fun finish() {
        super.finish()
        ActivityCloser.onClose(this)
    }

    /**
     * Errors raised through this callback go to the presenter as booking errors.
     */
    override fun onError(error: Exception) {
        presenter.onBookingError(error)
    }

    companion object {

        /**
         * The extras are stored under these fixed keys. addOnIds and licenseNumber may be null,
         * and they are then stored as null extras.
         */
        fun createIntent(context: Context, quoteId: String, finalPrice: String, addOnIds: String?, licenseNumber: String?): Intent {
            val intent = Intent(context, PaymentOptionsActivity::class.java)
            intent.putExtra("arg_quote_id", quoteId)
            intent.putExtra("arg_final_price", finalPrice)
            intent.putExtra("arg_add_on_ids", addOnIds)
            intent.putExtra("arg_license_number", licenseNumber)
            return intent
        }
    }

}
