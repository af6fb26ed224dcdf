/*
 * Lists the calls the parking payment screen answers: it inherits navigation from
 * PaymentOptionsNavigator and adds Braintree checkout and card adding, the Google Pay choice,
 * errors and toasts, the processing and info dialogs, the price and gas-back figures, and the pay
 * button's state.
 */
package unnamed

import com.solbetor.mobile.parking.paymentoptions.choose.PaymentOptionsNavigator

/** The parking payment screen as its presenter drives it. */
interface PaymentOptionsView : PaymentOptionsNavigator {
    fun finish()
    fun prepareView()
    fun startBraintreeCheckout(braintreeClientId: String)
    fun launchAddCard(braintreeClientId: String)
    fun onGooglePaymentSelected(googlePaymentOption: PaymentMethod.GooglePay)
    fun showErrorMessage(message: String?)
    fun clearErrors()
    fun showPaymentMethodRequiredToast()
    fun showProcessingDialog()
    fun dismissProcessingDialog()
    fun showInfoDialog()
    fun dismissInfoDialog()
    fun showFinalPrice(finalPrice: String)
    fun showGasBackSubtitle(gasbackAmount: Double)
    fun showGasBackAmount(gasBackAmount: Double)
    fun enablePayButton()
    fun disablePayButton()
}
