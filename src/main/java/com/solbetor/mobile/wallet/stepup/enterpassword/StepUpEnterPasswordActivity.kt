/*
 * Acts as the view for an EnterPasswordPresenter. Clicks on confirm, forgot password and back are
 * passed to the presenter. The presenter then calls back to show or hide a progress dialog, show
 * an error dialog or open another screen. The presenter must be assigned before views are
 * initialized, because every forwarding method reads it.
 */
package com.solbetor.mobile.wallet.stepup.enterpassword

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.wallet.WalletDrawables
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts
import com.solbetor.mobile.wallet.WalletStrings
import com.solbetor.mobile.wallet.stepup.StepUpPasswordVerifiedActivity
import com.solbetor.mobile.wallet.stepup.resetpassword.StepUpResetPasswordActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputEditText

class StepUpEnterPasswordActivity : BaseActivity(), EnterPasswordView {
    override val analyticsContext = "Pay"

    override val screenName: String? = null

    override fun getLayoutId(): Int = WalletLayouts.activityStepUpEnterPassword

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, StepUpEnterPasswordActivity::class.java)
        }
    }

    /**
     * It is lateinit, so reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: EnterPasswordPresenter

    /**
     * Both dialogs are built lazily, on first use, because they need the Activity as their
     * context.
     */
    private val progressDialog: MaterialDialog by lazy {
        MaterialDialog.Builder(this)
                .progress(true, 0)
                .content("Confirming...")
                .build()
    }

    private val errorDialog: AlertDialog by lazy {
        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle(WalletStrings.errorDialogTitle)
        alertDialog.setMessage(getString(WalletStrings.errorDialogMessage))
        // Its single OK button dismisses the dialog, so the same instance can be shown again
        // later.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(WalletStrings.ok), DismissClickListener)

        alertDialog
    }

    override fun getAppBarLayout(): AppBarLayout? {
        return findViewById<AppBarLayout>(WalletIds.appBarLayout)
    }

    override fun getToolbar(): Toolbar? {
        return findViewById<Toolbar>(WalletIds.toolbar)

    }

    override fun openResetPassword() {
        // This screen stays on the back stack, so backing out of reset returns here.
        startActivity(StepUpResetPasswordActivity.newIntent(this))
    }

    override fun openVerifiedScreen() {
        startActivity(StepUpPasswordVerifiedActivity.createIntent(this))
        // Finishing removes the password prompt, so back from the verified screen does not return
        // to it.
        finish()
    }

    override fun hideProgress() {
        // Reading progressDialog builds it if it does not exist yet; the isShowing check stops
        // dismiss being called on a dialog that is not shown.
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    override fun showProgress() {
        progressDialog.show()
    }

    override fun showError() {
        errorDialog.show()
    }

    override fun onBackPressed() {
        // The presenter is told before the default handling finishes the Activity.
        presenter.onBackPressed()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun onInitializeViews() {
        super.onInitializeViews()

        // actionBar may be null, and then the icon is skipped.
        actionBar?.setHomeAsUpIndicator(WalletDrawables.actionBarIcon)
        findViewById<TextView>(WalletIds.forgotPasswordText).setOnClickListener {
            presenter.onForgotPasswordClicked()
        }

        findViewById<Button>(WalletIds.confirmButton).setOnClickListener {
            val input = findViewById<TextInputEditText>(WalletIds.passwordEditText)
            // The text is read at click time, so the presenter gets exactly what the field holds
            // at that moment.
            presenter.onConfirmClicked(input.text.toString())
        }

        // Runs after both click listeners are attached, so the presenter starts with a fully wired
        // view.
        presenter.onViewsInitialized()
    }


}
