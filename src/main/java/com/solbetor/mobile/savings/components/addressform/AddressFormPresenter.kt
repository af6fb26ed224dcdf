/*
 * Drives an address form: it fills and clears the view, attaches field validators, submits the
 * entered address as an identity submission and turns the returned deliverability verdict into the
 * matching view message. submitAddressForm drops any cached request in the view model, then
 * submitIdentity builds a new one and runs it on an io thread, delivering results on the main
 * thread with progress shown around the call. The view model also keeps a count of undeliverable
 * results, which handleAddressCheck reads and resets. bindValidators registers the presenter for
 * activity results and unbind removes it and disposes any pending check.
 */
package com.solbetor.mobile.savings.components.addressform

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.entities.Territory
import com.solbetor.mobile.common.json.GsonInstances
import com.solbetor.mobile.common.webservices.apis.Deliverability
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import com.solbetor.mobile.savings.components.error.EmailValidator
import com.solbetor.mobile.savings.components.error.StateValidator
import com.solbetor.mobile.savings.components.error.ZipValidator
import com.solbetor.mobile.savings.enrollment.flow.address.AddressFormData
import com.solbetor.mobile.savings.enrollment.toAddress
import com.solbetor.mobile.savings.enrollment.toAddressFormData
import com.solbetor.ui.components.TextValidator
import com.google.gson.reflect.TypeToken
import unnamed.ActivityCallbacks
import unnamed.ActivityOwner
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.NetworkCommunicationDelegate
import unnamed.PayQueryProvider
import unnamed.PayQueryException
import unnamed.ViewModelDelegate
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.kotlin.subscribeBy

class AddressFormPresenter(private val viewDelegate: AddressFormViewDelegate, private val mappingsManagerDelegate: MappingsManager, private val payQueryProvider: PayQueryProvider, private val networkCommunicationDelegate: NetworkCommunicationDelegate, private val viewModelDelegate: ViewModelDelegate, private val activityOwner: ActivityOwner, private val dataManagerDelegate: DataManagerDelegate) : ActivityCallbacks, DefaultLifecycleObserver {
    /**
     * Subscription of the check in flight; it is replaced on each submit and disposed on unbind so
     * no callback runs after that.
     */
    private var addressCheckDisposable: Disposable? = null
    /**
     * Resolved on first use, and the cast requires the delegate to return an AddressFormViewModel.
     */
    private val viewModel by lazy {
        viewModelDelegate.getViewModel(AddressFormViewModel::class.java) as AddressFormViewModel
    }

    /**
     * Rebuilds the user's own address field by field and adds the check's
     * originalAddressDeliverabilityToken, so every view message gets the entered address plus that
     * token. A null result gives a null token and whatever verdict Deliverability.from maps null
     * to.
     */
    private fun handleAddressCheck(providedAddress: PaymentApi.Address, addressCheckResult: PaymentApi.AddressCheckResult?) {
        val deliverability = Deliverability.from(addressCheckResult?.deliverability)
        val address = PaymentApi.Address(line1 = providedAddress.line1,
                line2 = providedAddress.line2,
                locality = providedAddress.locality,
                region = providedAddress.region,
                postalCode = providedAddress.postalCode,
                country = providedAddress.country,
                crossStreet = providedAddress.crossStreet,
                crossStreetAlias = providedAddress.crossStreetAlias,
                addressAlias = providedAddress.addressAlias,
                atIntersection = providedAddress.atIntersection,
                nearbyStreet = providedAddress.nearbyStreet,
                description = providedAddress.description,
                originalAddressDeliverabilityToken = addressCheckResult?.originalAddressDeliverabilityToken)
        // Worked example of the counter: first UNDELIVERABLE finds 0, shows showUndeliverable and
        // stores 1; the next finds 1, shows the repeated message and stores 0; a third starts
        // over. Every other verdict resets the count to 0.
        when (deliverability) {
            Deliverability.DELIVERABLE -> {
                // Only the deliverable case also passes the address from the check result, which
                // may be null.
                viewDelegate.showDeliverableAddress(address, addressCheckResult?.address)
                viewModel.undeliverableAttempts = 0
            }
            // a repeated undeliverable result is shown differently from the first one
            Deliverability.UNDELIVERABLE -> if (viewModel.undeliverableAttempts > 0) {
                viewDelegate.showUndeliverableRepeated(address)
                viewModel.undeliverableAttempts = 0
            } else {
                viewDelegate.showUndeliverable(address)
                viewModel.undeliverableAttempts = viewModel.undeliverableAttempts + 1
            }
            Deliverability.SECONDARY_INVALID -> {
                viewDelegate.showSecondaryInvalid(address)
                viewModel.undeliverableAttempts = 0
            }
            Deliverability.SECONDARY_MISSING -> {
                viewDelegate.showSecondaryMissing(address)
                viewModel.undeliverableAttempts = 0
            }
            else -> {
                viewDelegate.showUndeliverable(address)
                viewModel.undeliverableAttempts = 0
            }
        }
    }

    private fun submitIdentity(address: PaymentApi.Address) {
        // submitAddressForm clears this field just before calling here, so each form submit builds
        // a new request.
        if (viewModel.identitySubmission == null) {
            viewModel.identitySubmission = payQueryProvider.submitIdentity(PaymentApi.IdentitySubmission(address = address))
        }
        // Drops the previous subscription so an earlier check cannot report after a newer one
        // starts.
        addressCheckDisposable?.dispose()
        // Progress is shown on subscribe and hidden in doFinally, which runs on success, error or
        // disposal.
        addressCheckDisposable = viewModel.identitySubmission?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.doOnSubscribe {
            networkCommunicationDelegate.showProgress()
        }?.doFinally {
            networkCommunicationDelegate.hideProgress()
        }?.doAfterTerminate {
            addressCheckDisposable?.dispose()
        }?.subscribeBy({
            if (it is PayQueryException) {
                networkCommunicationDelegate.showNetworkError(it.getErrorInfo()?.message)
            } else {
                networkCommunicationDelegate.showNetworkError(null)
            }
        }) { identityResult ->
            handleAddressCheck(address, identityResult.addressResult)
        }
    }

    /**
     * Copies each form field into the matching view setter; AddressFormData city and state map to
     * the city and state fields.
     */
    fun showAddressForm(address: AddressFormData) {
        viewDelegate.setStreetText(address.line1)
        viewDelegate.setSecondaryStreetText(address.line2)
        viewDelegate.setCityText(address.city)
        viewDelegate.setStateText(address.state)
        viewDelegate.setZipText(address.postalCode)
        viewDelegate.setEmailText(address.email)
    }

    /**
     * Besides installing validators, this registers for activity callbacks, so onActivityResult is
     * only reached after this call and until unbind.
     */
    fun bindValidators() {
        activityOwner.addActivityObserver(this)
        viewDelegate.setStreetValidator(TextValidator())
        viewDelegate.setCityValidator(TextValidator())
        viewDelegate.setStateValidator(StateValidator(mappingsManagerDelegate))
        viewDelegate.setZipValidator(ZipValidator())
        viewDelegate.setEmailValidator(EmailValidator())
    }

    fun unbind() {
        activityOwner.removeActivityObserver(this)
        addressCheckDisposable?.dispose()
    }

    fun clearForm() {
        viewDelegate.clearForm()
    }

    /** The state field opens the state picker (the view's click). */
    fun onStateClicked() = viewDelegate.showStatePicker()

    fun showTerritory(territory: Territory) {
        viewDelegate.setTerritory(territory)
    }

    /**
     * Clearing the cached request forces a fresh submission, and the mappings manager is needed to
     * convert the form data into an address.
     */
    fun submitAddressForm(addressFormData: AddressFormData) {
        viewModel.identitySubmission = null
        submitIdentity(addressFormData.toAddress(mappingsManagerDelegate))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request 1000 with RESULT_OK, the JSON under KEY_RESULT_ADDRESS is parsed with Gson
        // into an address, which refills the form and is passed to the view. A missing extra
        // leaves everything unchanged.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val resultAddressJson = data.getStringExtra("KEY_RESULT_ADDRESS")
                val resultAddress: PaymentApi.Address? = if (resultAddressJson != null) GsonInstances.gson.fromJson(resultAddressJson, object : TypeToken<PaymentApi.Address>() {}.type) else null
                if (resultAddress != null) {
                    showAddressForm(resultAddress.toAddressFormData(mappingsManagerDelegate, dataManagerDelegate))
                    viewDelegate.onAddressSelected(resultAddress)
                }
            } else {
                // Any other result code, or RESULT_OK without data, moves focus to the second
                // street line only when KEY_FOCUS_SECONDARY is true.
                if (data != null && data.getBooleanExtra("KEY_FOCUS_SECONDARY", false)) {
                    viewDelegate.focusSecondaryStreet()
                }
            }
        }
    }

}
