/*
 * Step view for entering an address: it wraps one AddressFormView and connects it to an
 * AddressStepPresenter. On attach it starts the presenter with editMode and installs a listener on
 * the form. That listener sends checked or errored addresses to the presenter and passes the other
 * check outcomes to addressCheckListener. On detach it stops the presenter. The continue action
 * submits the collected form data only when the form is valid.
 */
package com.solbetor.mobile.savings.enrollment.flow.address

import android.content.Context
import android.util.AttributeSet

import androidx.lifecycle.DefaultLifecycleObserver

import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.ViewIds
import com.solbetor.mobile.savings.components.addresscheck.AddressCheckListener
import com.solbetor.mobile.savings.components.addressform.AddressFormView
import com.solbetor.mobile.savings.enrollment.flow.StepView

class AddressStepView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : StepView(context, attrs, defStyle, LayoutIds.view_address_step), AddressStepView2, DefaultLifecycleObserver {
    /**
     * Must be assigned before the view is attached, since onStepAttached uses it at once.
     */
    internal lateinit var presenter: AddressStepPresenter

    var addressCheckListener: AddressCheckListener? = null
    /**
     * Read only when the step attaches, so changing it afterwards has no effect until the next
     * attach.
     */
    var editMode = false

    override val formFields get() = (findCachedView(ViewIds.addressFormView) as AddressFormView).getFormFields()

    /**
     * Applied in a posted runnable, so the field changes after pending layout rather than during
     * this call.
     */
    fun setEmailVisibility(visible: Boolean) {
        (findCachedView(ViewIds.addressFormView) as AddressFormView).post {
            (findCachedView(ViewIds.addressFormView) as AddressFormView).showEmailField = visible
        }
    }

    override fun handleAction(action: String?): Boolean {
        // The continue action is reported as handled even when the form is invalid and nothing is
        // submitted; any other action returns false.
        when (action) {
            "solbetor://wallet/continue" -> {
                if ((findCachedView(ViewIds.addressFormView) as AddressFormView).isValid()) {
                    presenter.submitAddressForm(getFormData())
                }
                return true
            }
        }
        return false
    }

    override fun onStepAttached() {
        presenter.start(editMode)
        (findCachedView(ViewIds.addressFormView) as AddressFormView).addressCheckListener = object : AddressCheckListener {
            override fun onAddressChecked(address: PaymentApi.Address) {
                presenter.submitAddress(address)
            }

            // Suggested, not-found, invalid and unconfirmed outcomes are only forwarded; with no
            // outer listener set they are dropped.
            override fun onAddressSuggested(providedAddress: PaymentApi.Address, address: PaymentApi.Address?) {
                addressCheckListener?.onAddressSuggested(providedAddress, address)
            }

            override fun onAddressNotFound(providedAddress: PaymentApi.Address) {
                addressCheckListener?.onAddressNotFound(providedAddress)
            }

            override fun onAddressInvalid(providedAddress: PaymentApi.Address) {
                addressCheckListener?.onAddressInvalid(providedAddress)
            }

            override fun onAddressUnconfirmed(providedAddress: PaymentApi.Address) {
                addressCheckListener?.onAddressUnconfirmed(providedAddress)
            }

            override fun onAddressError(providedAddress: PaymentApi.Address) {
                // On a check error, the address as the user typed it is submitted unchanged.
                presenter.submitProvidedAddress(providedAddress)
            }
        }
    }

    /**
     * These AddressStepView2 overrides forward straight to the form view.
     */
    override fun clearErrors() = (findCachedView(ViewIds.addressFormView) as AddressFormView).clearErrors()


    override fun fillAddress(addressFormData: AddressFormData) {
        (findCachedView(ViewIds.addressFormView) as AddressFormView).fillAddress(addressFormData)
    }

    override fun submitAddress() {
        (findCachedView(ViewIds.addressFormView) as AddressFormView).submitAddress()
    }

    override fun hideKeyboard() {
        // Hides the keyboard for whichever child currently holds focus; findFocus returns null
        // when none does.
        KeyboardUtils.hideKeyboard(context, findFocus())
    }


    private fun getFormData(): AddressFormData {
        return (findCachedView(ViewIds.addressFormView) as AddressFormView).collectAddress()
    }

    override fun onStepDetached() {
        presenter.stop()
    }
}
