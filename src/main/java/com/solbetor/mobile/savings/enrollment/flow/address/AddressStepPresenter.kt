/*
 * Drives the address step of enrollment: start() fills the view from a stored address or from
 * autofill, and submitAddressForm() decides whether the form needs submitting. An unchanged form
 * for a logged-in user just moves the flow on. Otherwise, guests get a new Registration and the
 * view is asked to submit the address. Both public address entry points then run
 * sendIdentitySubmission, which records the address, advances the flow and sends the identity
 * submission on the IO scheduler without using its result. stop() undoes start(), and onDestroy()
 * disposes the subscriptions once the lifecycle ends.
 */
package com.solbetor.mobile.savings.enrollment.flow.address

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.entities.Registration
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import com.solbetor.mobile.savings.enrollment.EnrollmentViewModelFactory
import com.solbetor.mobile.savings.enrollment.flow.BaseStepPresenter
import com.solbetor.mobile.savings.enrollment.toAddressFormData
import io.reactivex.rxjava3.schedulers.Schedulers
import unnamed.ActivityCallbacks
import unnamed.PayQueryProvider
import unnamed.ViewModelDelegate
import unnamed.addTo

class AddressStepPresenter(private val viewDelegate: AddressStepView2,
                           private val mappingsManagerDelegate: MappingsManager,
                           private val payQueryProvider: PayQueryProvider,
                           private val lifecycleOwner: LifecycleOwner,
                           private val dataManagerDelegate: DataManagerDelegate,
                           viewModelDelegate: ViewModelDelegate,
                           factory: EnrollmentViewModelFactory) : BaseStepPresenter(viewModelDelegate, factory),
        DefaultLifecycleObserver,
        ActivityCallbacks {
    /**
     * Set by start(); it decides whether a completed step calls finishEditing or goToNextStep.
     */
    private var editMode: Boolean = false
    /**
     * Null autofill emissions are skipped, so the form keeps whatever it already shows.
     */
    private val addressObserver: Observer<AddressFormData?> = Observer {
        it?.let {
            viewDelegate.fillAddress(it)
        }
    }

    /**
     * Finishes editing in edit mode, or else moves to the next step.
     */
    private fun updateActionButtons() {
        if (editMode) viewModel.finishEditing() else viewModel.goToNextStep()
    }

    // True when the form matches the stored address and the user is logged in.
    private fun isAddressUnchanged(addressFormData: AddressFormData): Boolean {
        // With no stored address, every field is compared with "", so a logged-in user submitting
        // an empty form counts as unchanged.
        return (
                addressFormData.line1 == (viewModel.previousAddress.value?.line1 ?: "")
                        ) && (
                        addressFormData.line2 == (viewModel.previousAddress.value?.line2 ?: "")
                        ) && (
                        addressFormData.city == (viewModel.previousAddress.value?.locality ?: "")
                        ) && (
                        addressFormData.state == (dataManagerDelegate.findTerritoryByCode(mappingsManagerDelegate.territories, viewModel.previousAddress.value?.region ?: "")?.stateName ?: "")
                        ) && (
                        addressFormData.postalCode == (viewModel.previousAddress.value?.postalCode ?: "")
                        ) && viewModel.isLoggedIn
    }

    /**
     * Both submitAddress and submitProvidedAddress end here.
     */
    private fun sendIdentitySubmission(providedAddress: PaymentApi.Address) {
        // Storing the address makes a later start() fill the form from it and makes
        // isAddressUnchanged compare against it.
        viewModel.previousAddress.value = providedAddress
        // Skipped when no Registration exists; submitAddressForm creates one only for users who
        // are not logged in.
        viewModel.registration?.let {
            it.postalCode = providedAddress.postalCode
            // Always takes the country at index 0 of the mappings.
            it.country = mappingsManagerDelegate.getCountry(0).shortName
            it.isEmailOptIn = true
        }
        // The flow advances before the submission finishes, so its outcome never holds the user on
        // this step.
        updateActionButtons()
        val submission = PaymentApi.IdentitySubmission(
                address = providedAddress
        )
        // The submission result is not used.
        payQueryProvider.submitIdentity(submission)
                .subscribeOn(Schedulers.io())
                .subscribe(NoOpResultConsumer)
                .addTo(compositeDisposable())
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        compositeDisposable().dispose()
    }

    /**
     * Registering as a lifecycle observer is what makes onDestroy run later.
     */
    fun start(editMode: Boolean) {
        this.editMode = editMode
        lifecycleOwner.lifecycle.addObserver(this)
        // A stored address takes priority; autofill is observed only when none exists.
        viewModel.previousAddress.value?.let { address ->
            viewDelegate.fillAddress(address.toAddressFormData(mappingsManagerDelegate, dataManagerDelegate))
        } ?: run {
            viewModel.autofillAddress.observe(lifecycleOwner, addressObserver)
        }
    }

    fun submitAddressForm(addressFormData: AddressFormData) {
        viewDelegate.hideKeyboard()
        viewDelegate.clearErrors()
        if (isAddressUnchanged(addressFormData)) {
            updateActionButtons()
        } else {
            if (!viewModel.isLoggedIn) {
                // Replaces any existing registration with one carrying only the form's email.
                viewModel.registration = Registration().apply { email = addressFormData.email }
            }
            viewDelegate.submitAddress()
        }
    }

    /**
     * Reverses start(); clear() cancels pending work but leaves the container usable for a later
     * start().
     */
    fun stop() {
        lifecycleOwner.lifecycle.removeObserver(this)
        viewModel.autofillAddress.removeObserver(addressObserver)
        compositeDisposable().clear()
    }

    fun submitAddress(address: PaymentApi.Address) {
        sendIdentitySubmission(address)
    }

    fun submitProvidedAddress(providedAddress: PaymentApi.Address) {
        sendIdentitySubmission(providedAddress)
    }
}
