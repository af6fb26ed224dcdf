/*
 * Runs a two-step card activation screen whose presenter decides which step is shown and what
 * happens next, with this activity only carrying out those calls. One input collects a driver ID
 * and the other collects the last four digits. When either input is complete, it passes its value
 * to the presenter, and the continue button is routed to the presenter too. A ViewSwitcher flips
 * between the two step containers. Error, progress and navigation methods let the presenter report
 * failures, block input during work and open the follow-up flows.
 */
package com.solbetor.mobile.wallet.account.card.activatecard

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar

import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts
import com.solbetor.mobile.wallet.WalletStrings
import com.solbetor.mobile.wallet.stepup.enterpassword.StepUpEnterPasswordActivity
import com.solbetor.mobile.wallet.views.FourDigitEditText

import javax.inject.Inject

class ActivateCardActivity : BaseActivity(), ActivateCardView {

    @Inject
    lateinit var intentDelegate: IntentDelegate
    @Inject
    internal lateinit var presenter: ActivateCardPresenter

    /**
     * Built lazily on first use and reused for every showProgress call; it is not cancelable, so
     * the user cannot dismiss it while the presenter is working.
     */
    private val progressDialog: MaterialDialog by lazy {
        MaterialDialog.Builder(this)
            .progress(true, 0)
            .content(WalletStrings.progressContent)
            .cancelable(false)
            .build()
    }

    override fun getLayoutId(): Int = WalletLayouts.activityActivateCard

    override val screenName: String get() = SCREEN_NAME

    override val analyticsContext: String get() = "Pay"

    override fun onInitializeViews() {
        super.onInitializeViews()

        // Each input hands its value to the presenter only once it reports that it is finished, so
        // the presenter never sees partial digits.
        findViewById<FourDigitEditText>(WalletIds.lastFourInput).apply {
            finishedCallback = presenter::setLastFourDigits
        }

        findViewById<FourDigitEditText>(WalletIds.driverIdInput).apply {
            finishedCallback = presenter::setDriverId
        }

        ViewUtils.setOnClick(
            findViewById<Button>(WalletIds.activateButton),
            null,
            presenter::onContinueClicked
        )
    }

    override fun getToolbar(): Toolbar? {
        return findViewById<Toolbar>(WalletIds.toolbar)
    }

    // This screen has no app bar layout
    override fun getAppBarLayout(): Nothing? = null

    override fun showLastFourStep() {
        title = getString(WalletStrings.lastFourTitle)
        val viewSwitcher = findViewById<ViewSwitcher>(WalletIds.viewSwitcher)

        // Advances only when the first container is on screen, so repeated calls do not toggle the
        // switcher back to the driver ID step.
        if (viewSwitcher.displayedChild == viewSwitcher.indexOfChild(findViewById<View>(WalletIds.firstStepContainer))) {
            viewSwitcher.showNext()
        }
    }

    override fun showDriverIdStep() {
        title = getString(WalletStrings.driverIdTitle)
        val viewSwitcher = findViewById<ViewSwitcher>(WalletIds.viewSwitcher)

        // The same guard in reverse: it steps back only from the second container, and the focus
        // request below runs either way.
        if (viewSwitcher.displayedChild == viewSwitcher.indexOfChild(findViewById<View>(WalletIds.secondStepContainer))) {
            viewSwitcher.showPrevious()
        }

        findViewById<View>(WalletIds.firstStepContainer).requestFocus()
    }

    override fun hideLastFourError() {
        ViewUtils.hide(
            findViewById<TextView>(WalletIds.lastFourError)
        )
    }

    override fun hideDriverIdError() {
        ViewUtils.hide(
            findViewById<TextView>(WalletIds.driverIdError)
        )
    }

    /**
     * Besides clearing the digits, it reveals the error label, so the presenter calls this when
     * the entry was rejected.
     */
    override fun clearLastFourInput() {
        findViewById<FourDigitEditText>(WalletIds.lastFourInput).clear2()
        ViewUtils.show(
            findViewById<TextView>(WalletIds.lastFourError)
        )
    }

    override fun clearDriverIdInput() {
        findViewById<FourDigitEditText>(WalletIds.driverIdInput).clear2()
        ViewUtils.show(
            findViewById<TextView>(WalletIds.driverIdError)
        )
    }

    /**
     * A null message falls back to the generic text; dismissing this dialog closes the whole
     * screen through finish.
     */
    override fun showErrorDialog(displayMessage: String?) {
        MaterialDialog.Builder(this)
            .title(WalletStrings.errorTitle)
            .content(displayMessage ?: getString(WalletStrings.genericErrorMessage))
            .dismissListener { finish() }
            .show()
    }

    /**
     * Unlike showErrorDialog, this dialog has no dismiss listener, so the user stays on the
     * screen.
     */
    override fun showGenericErrorDialog() {
        MaterialDialog.Builder(this)
            .content(getString(WalletStrings.genericErrorMessage))
            .show()
    }

    override fun showAlertDialog() {
        val dialog = AlertDialog.Builder(this)
            .setMessage(WalletStrings.alertMessage)
            .create()
        dialog.show()
    }

    override fun startCreateDriverIdFlow() {
        val title = getString(WalletStrings.createDriverIdSuccess)
        // Each flow started for a result gets its own request code, 1879 here and 1712 for the
        // password step-up.
        startActivityForResult(
            intentDelegate.createDriverIdIntent(this, title),
            1879
        )
    }

    override fun openPasswordStepUp() {
        startActivityForResult(
            StepUpEnterPasswordActivity.createIntent(this),
            1712
        )
    }

    override fun openSavingsScreen() {
        startActivity(intentDelegate.createMainIntent(this, MainTags.SAVINGS))
    }

    override fun showProgress() {
        progressDialog.show()
    }

    override fun dismissProgress() {
        progressDialog.dismiss()
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(this)
    }

    /**
     * Hiding the keyboard here covers every exit path, including the finish triggered when the
     * error dialog is dismissed.
     */
    override fun finish() {
        KeyboardUtils.hideKeyboard(this)
        super.finish()
    }

    override fun onDestroy() {
        progressDialog.dismiss()
        super.onDestroy()
    }

    companion object ActivateCardIntents {
        private const val SCREEN_NAME = "Activate_Card"

        /**
         * Callers that omit arguments open the screen in SET_DRIVER_ID mode and not deep linked.
         */
        fun createIntent(
            context: Context,
            mode: ActivateCardMode = ActivateCardMode.SET_DRIVER_ID,
            deepLinked: Boolean = false
        ): Intent {
            return Intent(context, ActivateCardActivity::class.java).also {
                // The mode travels as its toString text under these literal keys, so whatever
                // reads the extras must use the same keys and parse the same string form.
                it.putExtra("arg_mode", mode.toString())
                it.putExtra("arg_deep_linked", deepLinked)
            }
        }
    }

}
