/*
 * Shows an address for the user to confirm or change in the card-expiration flow. The view model
 * decides everything; the activity only renders its state and carries out its one-off events.
 * onCreate registers with ActivityCloser before super, then subscribes to view state and events
 * and binds the two buttons, while finish reports back to ActivityCloser. Each new state rewrites
 * the address, the body text and the enabled flag shared by both buttons. Events lead to another
 * screen, an error toast or closing this one.
 */
package com.solbetor.mobile.savings.cardexpiration.review

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.StringIds
import com.solbetor.mobile.savings.ViewIds
import javax.inject.Inject
import unnamed.ActivityCloser
import unnamed.DisposableExtensions
import dagger.Lazy

class ReviewAddressActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ReviewAddressActivity::class.java)
        }
    }

    override val screenName = "Pay_Card_Expiration_Confirm_Address"
    override val analyticsContext: String = "Savings"
    override val layoutId = LayoutIds.reviewAddress

    override fun finish() {
        super.finish()
        ActivityCloser.onActivityFinish(this)
    }

    /**
     * super is not called, so Back leaves the screen open unless the view model emits an event
     * such as Finish.
     */
    override fun onBackPressed() {
        viewModel.onBackPressed()
    }

    @Inject
    lateinit var lazyViewModel: Lazy<ReviewAddressViewModel>

    @Inject
    lateinit var intentDelegate: IntentDelegate

    /**
     * Resolved from the injected Lazy on first access; the first use, in observeViewState, comes
     * after super.onCreate.
     */
    private val viewModel: ReviewAddressViewModel by lazy {
        lazyViewModel.get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate and paired with onActivityFinish in finish.
        ActivityCloser.onActivityCreate(this)
        super.onCreate(savedInstanceState)
        observeViewState()
        observeEvents()
        bindButtons()
    }

    private fun observeEvents() {
        // ShowErrorMessage is matched by type to read its message; the other cases are singletons
        // matched by equality.
        viewModel.events.observe(this, Observer { event ->
            when (event) {
                NavigateToSupport ->
                    navigateToSupport()
                NavigateToAddCard ->
                    navigateToAddCard()
                is ShowErrorMessage ->
                    showErrorMessage(event.message)
                NavigateToHome ->
                    navigateToHome()
                Finish ->
                    finish()
            }
        })
    }

    private fun navigateToSupport() {
        startActivity(intentDelegate.getSupportIntent(this))
    }

    private fun navigateToAddCard() {
        startActivity(intentDelegate.getAddCardIntent(this))
    }

    private fun showErrorMessage(message: String?) {
        // A null message falls back to the generic unknown-error string; 3500 is handed to
        // ToastFactory as given.
        ToastFactory.showToast(this, message ?: getString(StringIds.unknownError), 3500)
    }

    private fun navigateToHome() {
        startActivity(intentDelegate.getMainIntent(this, MainTags.SAVINGS))
    }

    private fun bindButtons() {
        findViewById<Button>(ViewIds.confirmAddressButton).apply {
            // The click subscription is kept in the inherited disposablesBag rather than dropped.
            DisposableExtensions.add(disposablesBag, ViewUtils.subscribeToClicks(this) {
                viewModel.onConfirmAddressClicked()
            })
        }
        findViewById<Button>(ViewIds.changeAddressButton).apply {
            DisposableExtensions.add(disposablesBag, ViewUtils.subscribeToClicks(this) {
                viewModel.onChangeAddressClicked()
            })
        }
    }

    private fun observeViewState() {
        // distinctUntilChanged skips a state equal to the previous one, so repeated identical
        // states cause no redraw; null states are ignored by the safe call.
        Transformations.distinctUntilChanged(viewModel.viewStateLiveData).observe(this, Observer { it?.run { updateViews(it) } })
    }

    private fun updateViews(viewState: ReviewAddressViewState) {
        findViewById<TextView>(ViewIds.addressText).apply {
            text = viewState.address
        }
        findViewById<TextView>(ViewIds.bodyText).apply {
            // bodyTextArgument is formatted into the reviewAddressBody string resource.
            text = getString(StringIds.reviewAddressBody, viewState.bodyTextArgument)
        }

        // Both buttons share one flag, so when buttonsEnabled is false neither confirm nor change
        // reacts.
        listOf<Button>(
            findViewById(ViewIds.confirmAddressButton),
            findViewById(ViewIds.changeAddressButton)
        ).forEach { ViewUtils.setEnabled(it, viewState.buttonsEnabled) }
    }
}
