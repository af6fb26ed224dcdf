/*
 * Hosts the screen for managing stored payment options and acts as the view that
 * ManagePaymentOptionsPresenter drives, passing list and dialog callbacks back to it. Only cards
 * reach the presenter when tapped. Adding a card opens Braintree's AddCardActivity with a
 * DropInRequest and returns through onActivityResult, which hands the presenter either the drop-in
 * result or an error. A delete is confirmed in a DeletePaymentDialog, which reports back through
 * onPaymentMethodDeleted. Loading is shown with an indeterminate MaterialDialog that is built
 * lazily.
 */
package com.solbetor.mobile.parking.paymentoptions.manage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.braintreepayments.api.dropin.AddCardActivity
import com.braintreepayments.api.dropin.DropInRequest
import com.braintreepayments.api.dropin.DropInResult
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.parking.components.payment.DeletePaymentDialog
import com.solbetor.mobile.parking.components.payment.ParkingPaymentOptionsView
import javax.inject.Inject
import unnamed.LayoutIds
import unnamed.ParkingStrings
import unnamed.PaymentMethod
import unnamed.PaymentOption
import unnamed.PaymentSource
import unnamed.ViewIds

class ManagePaymentOptionsActivity : BaseActivity(), ManagePaymentOptionsView, ParkingPaymentOptionsView.PaymentOptionsListener, DeletePaymentDialog.Listener {

    /**
     * Set by injection. Because it is lateinit, any callback that reaches it before injection
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var presenter: ManagePaymentOptionsPresenter
    /**
     * Built on first access and reused afterwards, so repeated showProgress/hideProgress calls
     * share one dialog bound to this activity.
     */
    private val progressDialogLazy = lazy {
        val builder = MaterialDialog.Builder(this@ManagePaymentOptionsActivity)
        builder.content(getString(ParkingStrings.progressMessage))
        // The true argument makes the progress indeterminate, so the max of 0 plays no part.
        builder.progress(true, 0)
        builder.build()
    }
    private val progressDialog by progressDialogLazy

    override val analyticsContext: String
        get() = "Parking"

    override val screenName = "Parking_Manage_Payment_Options"

    override fun getLayoutId(): Int {
        return LayoutIds.activity_manage_payment_options
    }

    override fun showProgress() {
        progressDialog.show()
        // The options container is hidden while loading and only comes back through showNoOptions.
        ViewUtils.hide(findViewById<LinearLayout>(ViewIds.paymentOptionsContainer))
    }

    override fun hideProgress() {
        progressDialog.hide()
    }

    override fun showNoOptions() {
        ViewUtils.show(findViewById<LinearLayout>(ViewIds.paymentOptionsContainer))
    }

    override fun hideNoOptions() {
        ViewUtils.hide(findViewById<LinearLayout>(ViewIds.paymentOptionsContainer))
    }

    /**
     * Any option that is not a PaymentMethod.Card is silently ignored, so tapping it does nothing.
     */
    override fun onEditPayment(paymentOption: PaymentOption) {
        (paymentOption as? PaymentMethod.Card)?.let {
            presenter.onPaymentOptionClicked(it)
        }
    }

    override fun startAddCardFlow(clientId: String) {
        val intent = Intent(this, AddCardActivity::class.java)
        val request = DropInRequest()
        // Receives the client id from the presenter before the request goes into the intent.
        request.a(clientId)
        intent.putExtra("com.braintreepayments.api.EXTRA_CHECKOUT_REQUEST", request)
        // The 523 request code must match the check in onActivityResult, or the add-card outcome
        // is dropped.
        startActivityForResult(intent, 523)
    }

    override fun showOtherOptionsName(friendlyName: String?) {
        // A null, empty or whitespace-only name falls back to the generic label. For example "  "
        // gives otherPaymentOptions, while "Work" is formatted into otherPaymentOptionsFormat.
        findViewById<TextView>(ViewIds.otherOptionsText).text = if (friendlyName.isNullOrBlank()) {
            getString(ParkingStrings.otherPaymentOptions)
        } else {
            getString(ParkingStrings.otherPaymentOptionsFormat, friendlyName)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the add-card request is handled. RESULT_OK forwards the parcelable result, which is
        // null when data or the extra is missing. Any other result code forwards an error only if
        // the error extra is an Exception, so a cancel without one reaches the presenter not at
        // all.
        if (requestCode == 523) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.onDropInResult(data?.getParcelableExtra<DropInResult>("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT"))
            } else {
                (data?.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR") as? Exception)?.let {
                    presenter.onDropInError(it)
                }
            }
        }
    }

    /**
     * Only cards whose source is a PaymentSource.Token open the dialog, which is given the token
     * value. Cards with any other source show nothing.
     */
    override fun confirmDelete(paymentOption: PaymentMethod.Card) {
        (paymentOption.source as? PaymentSource.Token)?.let {
            DeletePaymentDialog.Fragment.newInstance(it.value).show(supportFragmentManager, "deleteFragment")
        }
    }

    override fun onAddPayment() {
        presenter.startDropInPayment()
    }

    /**
     * Listener callback from the delete dialog; the id is passed to the presenter unchanged.
     */
    override fun onPaymentMethodDeleted(paymentMethodId: String) {
        presenter.deletePaymentMethod(paymentMethodId)
    }

    override fun showErrorToast() {
        ToastFactory.INSTANCE.showToast(this, ParkingStrings.paymentOptionsError, 3500)
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, ManagePaymentOptionsActivity::class.java)
    }
}
