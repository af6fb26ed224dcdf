/*
 * Runs the step-up reset-password screen as a thin view for ResetPasswordPresenter. The presenter
 * is started in onCreate and stopped in onDestroy, and taps on the reset button are passed to it.
 * The ResetPasswordView overrides show or hide a spinner dialog, show an error alert, or replace
 * this screen with StepUpPasswordResetActivity. Both dialogs are built lazily on first use and
 * then reused.
 */
package com.solbetor.mobile.wallet.stepup.resetpassword

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts
import com.solbetor.mobile.wallet.WalletStrings
import com.solbetor.mobile.wallet.stepup.StepUpPasswordResetActivity
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject

class StepUpResetPasswordActivity : BaseActivity(), ResetPasswordView {

    override val screenName: String? = null
    override val analyticsContext = "Pay"

    // set by the wallet module's injector, with this screen as its view
    lateinit var presenter: ResetPasswordPresenter

    /**
     * Finishing after the launch takes this screen off the back stack, so Back from the new screen
     * does not come back here.
     */
    override fun returnToPasswordReset() {
        startActivity(StepUpPasswordResetActivity.createIntent(this))
        finish()
    }

    /**
     * An indeterminate spinner (progress(true, 0)), built once on the first showProgress or
     * hideProgress call, since hideProgress also reads isShowing.
     */
    private val progressDialog by lazy {
        MaterialDialog.Builder(this)
                .apply {
                    progress(true, 0)
                    content("Sending email...")
                }
                .build()
    }

    /**
     * The OK button only closes the alert, and the screen stays open.
     */
    private val alertDialog by lazy {
        AlertDialog.Builder(this).create().apply {
            setTitle(WalletStrings.step_up_reset_password_error_title)
            setMessage(getString(WalletStrings.step_up_reset_password_error_message))
            setButton(AlertDialog.BUTTON_POSITIVE, getString(WalletStrings.ok), DismissClickListener)
        }
    }

    override fun getLayoutId(): Int = WalletLayouts.activity_step_up_reset_password
    override fun getToolbar(): Toolbar = findViewById(WalletIds.toolbar)
    override fun getAppBarLayout(): AppBarLayout = findViewById(WalletIds.appBarLayout)

    override fun hideProgress() {
        // dismiss() is skipped when the dialog is not on screen.
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    override fun showProgress() = progressDialog.show()

    /**
     * The presenter must be assigned before this runs, because reading an unset lateinit property
     * throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.stop()
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        findViewById<Button>(WalletIds.resetButton).setOnClickListener { presenter.onResetClicked() }
    }

    override fun showErrorDialog() = alertDialog.show()

    /**
     * It holds no state, so one instance serves every alert and keeps no reference to an activity.
     */
    private object DismissClickListener: DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, StepUpResetPasswordActivity::class.java)
        }
    }
}
