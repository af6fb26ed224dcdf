/*
 * Lets the user enter and check a new address, then submit the change and move on to the next
 * screen. The view model drives the screen through two LiveData streams: view state enables or
 * disables the change button, and one-off events ask the activity to validate and submit the form,
 * prefill it, show a toast or leave. AddressFormView reports each check outcome through the
 * AddressCheckListener callbacks. These either forward to the view model or open an address check
 * screen in a mode that matches the outcome. Button clicks reach the view model through an Rx
 * subscription held in a CompositeDisposable that is disposed in onDestroy.
 */
package com.solbetor.mobile.savings.cardexpiration.change

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.solbetor.mobile.common.entities.AddressCheckMode
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.createClickObservable
import com.solbetor.mobile.common.utils.setAsEnabled
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import com.solbetor.mobile.savings.DrawableRes
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.StringIds
import com.solbetor.mobile.savings.ViewIds
import com.solbetor.mobile.savings.components.addresscheck.AddressCheckListener
import com.solbetor.mobile.savings.components.addressform.AddressFormView
import com.solbetor.mobile.common.di.IntentDelegate
import javax.inject.Inject
import unnamed.ActivityCloser
import io.reactivex.rxjava3.disposables.CompositeDisposable
import dagger.Lazy
import unnamed.NetworkCommunicationDelegate
import unnamed.plusAssign

class ChangeAddressActivity : BaseActivity(), AddressCheckListener, NetworkCommunicationDelegate {
    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, ChangeAddressActivity::class.java)
        }
    }

    /**
     * The view model comes as a dagger Lazy and is resolved on the first read of viewModel, which
     * happens only after super.onCreate.
     */
    @Inject
    lateinit var lazyViewModel: Lazy<ChangeAddressViewModel>
    @Inject
    lateinit var intentDelegate: IntentDelegate
    private val viewModel: ChangeAddressViewModel by lazy {
        lazyViewModel.get()
    }
    private val disposables: CompositeDisposable = CompositeDisposable()

    override val analyticsContext: String = "Savings"
    override val screenName: String = "Pay_Card_Expiration_Confirm_Address_Change"
    override val layoutId: Int
        get() = LayoutIds.changeAddress

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityCloser.register(this)
        super.onCreate(savedInstanceState)
        // Each of these looks up views by id, so they run after super.onCreate.
        observeViewState()
        observeEvents()
        bindChangeButton()
        supportActionBar?.t(DrawableRes.actionBarIcon)
        findViewById<AddressFormView>(ViewIds.addressForm).setAddressCheckListener(this)
    }

    private fun observeViewState() {
        // distinctUntilChanged skips repeated equal states, so the button is toggled only when the
        // state changes; a null state is ignored.
        Transformations.distinctUntilChanged(viewModel.viewStateLiveData).observe(this, Observer {
            it?.let {
                findViewById<Button>(ViewIds.changeButton).setAsEnabled(it.buttonEnabled)
            }
        })
    }

    private fun observeEvents() {
        viewModel.events.observe(this, Observer { event ->
            when (event) {
                is Validate -> {
                    // A Validate event submits the form only when it passes its own check; an
                    // invalid form is neither sent nor reported here.
                    if (findViewById<AddressFormView>(ViewIds.addressForm).isValid) {
                        findViewById<AddressFormView>(ViewIds.addressForm).submitAddress()
                    }
                }
                is FillAddress -> {
                    findViewById<AddressFormView>(ViewIds.addressForm).fillAddress(event.address)
                }
                is ShowError -> {
                    // Uses the default error string when the event carries no message.
                    ToastFactory.showToast(this, event.message ?: getString(StringIds.defaultError), 3500)
                }
                Finish -> {
                    // The next screen is started before this one finishes, and the finish override
                    // then unregisters this activity.
                    startActivity(intentDelegate.createNextIntent(this))
                    finish()
                }
            }
        })
    }

    private fun bindChangeButton() {
        // A click only notifies the view model; any validation comes back later as a Validate
        // event.
        disposables += findViewById<Button>(ViewIds.changeButton).createClickObservable().subscribe {
            viewModel.onChangeClicked()
        }
    }

    override fun finish() {
        super.finish()
        ActivityCloser.unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops clicks from reaching the view model once the activity is destroyed.
        disposables.dispose()
    }

    override fun onAddressNotFound(address: PaymentApi.Address) {
        // The not-found, suggested, accepted and rejected outcomes each open the address check
        // screen with request code 1000 and a mode naming the case; only the suggested case passes
        // a suggestion.
        startActivityForResult(intentDelegate.createAddressCheckIntent(this, AddressCheckMode.NOT_FOUND.name, address, null), 1000)
    }

    override fun onAddressSelected(address: PaymentApi.Address) {
        // The selected and error outcomes both just hand the address to the view model.
        viewModel.onAddressChanged(address)
    }

    override fun onRetryRequested() {
        viewModel.onRetry()
    }

    override fun onAddressSuggested(address: PaymentApi.Address, suggestion: PaymentApi.Address?) {
        startActivityForResult(intentDelegate.createAddressCheckIntent(this, AddressCheckMode.CONFIRM_ADDRESS.name, address, suggestion), 1000)
    }

    override fun onAddressError(address: PaymentApi.Address) {
        viewModel.onAddressChanged(address)
    }

    override fun onAddressAccepted(address: PaymentApi.Address) {
        startActivityForResult(intentDelegate.createAddressCheckIntent(this, AddressCheckMode.MISSING_SECONDARY.name, address, null), 1000)
    }

    override fun onAddressRejected(address: PaymentApi.Address) {
        startActivityForResult(intentDelegate.createAddressCheckIntent(this, AddressCheckMode.WRONG_SECONDARY.name, address, null), 1000)
    }

    override fun onDismissRequested() {
        viewModel.onDismiss()
    }

    override fun onAddressCheckError(displayMessage: String?) {
        // The message may be null; the view model decides what to show.
        viewModel.onDisplayMessage(displayMessage)
    }
}
