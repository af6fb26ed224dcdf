/*
 * A confirmation modal for unlinking an account that reports the outcome to the screen that opened
 * it. The activity is a passive view: onInitializeViews starts the presenter and sends the unlink
 * and back buttons to it. The presenter then calls back into showLoading, hideLoading,
 * showPerGallonDiscount, showError, cancel or onContinueClicked. Continuing records an analytics
 * event, sets a result and opens the wallet, while cancelling sets RESULT_CANCELED and finishes.
 * The presenter is destroyed in onDestroy, so it must have been set before the screen is torn
 * down.
 */
package com.solbetor.mobile.wallet.syw.unlink

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar

import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.entities.DisplayableErrorInfo
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.setOnClickListenerDebounced
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts
import com.solbetor.mobile.wallet.WalletStrings
import com.google.android.material.appbar.AppBarLayout

import javax.inject.Inject

import unnamed.AnalyticsDelegate
import unnamed.createEvent

class UnlinkModalActivity : BaseActivity(), UnlinkModalView {

    companion object {
        /**
         * Builds an explicit intent with no extras, because this screen reads no arguments.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, UnlinkModalActivity::class.java)
        }
    }

    // set by the wallet module's injector, with this screen as its view
    lateinit var presenter: UnlinkModalPresenter

    @Inject
    lateinit var intentDelegate: IntentDelegate

    @Inject
    lateinit var analyticsDelegate: AnalyticsDelegate

    @Inject
    lateinit var walletUtilsDelegate: WalletUtilsDelegate

    override val analyticsContext: String = "Pay"

    /**
     * The base class receives no app bar layout and no toolbar from this modal.
     */
    override fun getAppBarLayout(): AppBarLayout? {
        return null
    }

    override fun getToolbar(): Toolbar? {
        return null
    }

    override val screenName: String = "Shop_Your_Way_Unlink_Modal"

    override fun getLayoutId(): Int {
        return WalletLayouts.activityUnlinkModal
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released after the base teardown, which pairs with its initialize call
        // in onInitializeViews.
        presenter.destroy()
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        // The presenter is initialized before the buttons are wired, so no click can reach it
        // before it has started.
        presenter.initialize()
        // Both buttons forward straight to presenter methods through the debounced click helper,
        // whose first argument is null here.
        findViewById<AppCompatButton>(WalletIds.unlinkModalUnlinkButton).setOnClickListenerDebounced(null, presenter::onUnlinkClicked)
        findViewById<AppCompatButton>(WalletIds.unlinkModalBackButton).setOnClickListenerDebounced(null, presenter::onBackClicked)
    }

    override fun onContinueClicked() {
        analyticsDelegate.track(createEvent(this, "Button", walletUtilsDelegate))
        // Tells the stats screen that opened this modal that the account is unlinked.
        setResult(512)
        // Opens the wallet with both flags false. Unlike cancel, this path does not call finish.
        startActivity(intentDelegate.createWalletIntent(this, false, false))
    }

    override fun showPerGallonDiscount(perGallonDiscount: String) {
        findViewById<TextView>(WalletIds.unlinkModalBody).text = getString(WalletStrings.unlinkModalBodyText, perGallonDiscount)
    }

    override fun cancel() {
        // A cancelled result lets the caller tell a back-out apart from a completed unlink.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun hideLoading() {
        findViewById<LinearLayout>(WalletIds.unlinkModalContainer).alpha = 1.0f
        findViewById<ProgressBar>(WalletIds.unlinkModalProgress).hide()
    }

    override fun showLoading() {
        // Dims the content to a quarter opacity while the spinner shows. hideLoading restores 1.0
        // and hides the spinner, so the two calls are expected in pairs.
        findViewById<LinearLayout>(WalletIds.unlinkModalContainer).alpha = .25f
        findViewById<ProgressBar>(WalletIds.unlinkModalProgress).show()
    }

    override fun showError(displayInfo: DisplayableErrorInfo?) {
        // When the error or its message is null, the generic text is shown instead, with a
        // duration argument of 3500.
        ToastFactory.INSTANCE.showToast(this, displayInfo?.message ?: getString(WalletStrings.errorMessageSomethingWentWrong), 3500)
    }

}
