/*
 * Runs the step-by-step mobile pay screen as one ViewAnimator whose children are chosen by index.
 * The indices are pump selection 0, driver ID entry 1, pump ready 2, fueling 3, complete 4 and
 * error 5. The injected presenter decides the step by calling the show methods of PayFlowView.
 * Each of those registers this activity as the page's listener, fills the page and calls showPage,
 * which picks forward or back animations by comparing indices. Page actions, the toolbar home
 * button, the back key and BiometricActivity results are all handed back to the presenter. The
 * current index is saved across recreation so the flow reopens on the same step.
 */
package com.solbetor.mobile.wallet.mobilepay.flow

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewAnimator

import androidx.appcompat.widget.Toolbar

import com.solbetor.mobile.common.entities.mobilepay.PayStation
import com.solbetor.mobile.common.entities.mobilepay.Pump
import com.solbetor.mobile.common.interfaces.Resumable
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.AnimatorHelper
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.wallet.WalletAnimations
import com.solbetor.mobile.wallet.WalletDrawables
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts
import com.solbetor.mobile.wallet.WalletStrings
import com.solbetor.mobile.wallet.account.card.activatecard.ActivateCardActivity
import com.solbetor.mobile.wallet.account.card.activatecard.ActivateCardMode
import com.solbetor.mobile.wallet.mobilepay.flow.biometric.BiometricActivity
import com.solbetor.mobile.wallet.mobilepay.flow.help.PayFlowHelpModalActivity
import com.solbetor.mobile.wallet.mobilepay.flow.help.PayFlowHelpModalPresenter
import com.solbetor.mobile.wallet.mobilepay.flow.views.CollectDriverIdListener
import com.solbetor.mobile.wallet.mobilepay.flow.views.CollectDriverIdView
import com.solbetor.mobile.wallet.mobilepay.flow.views.CompleteView
import com.solbetor.mobile.wallet.mobilepay.flow.views.ErrorView
import com.solbetor.mobile.wallet.mobilepay.flow.views.PumpReadyListener
import com.solbetor.mobile.wallet.mobilepay.flow.views.PumpReadyView
import com.solbetor.mobile.wallet.mobilepay.flow.views.PumpSelectionListener
import com.solbetor.mobile.wallet.mobilepay.flow.views.PumpSelectionView
import com.solbetor.mobile.wallet.mobilepay.tutorial.MobilePayTutorialActivity
import com.google.android.material.appbar.AppBarLayout

import javax.inject.Inject

import unnamed.AnalyticsSource
import unnamed.DisposableBag

/**
 * Serves both as the view the presenter drives and as the listener for every page view, so page
 * callbacks arrive here and are forwarded to the presenter.
 */
class PayFlowActivity : BaseActivity(), PayFlowView, PumpSelectionListener, CollectDriverIdListener,
    PumpReadyListener, ErrorView.ErrorListener, CompleteView.CompleteListener {

    companion object {
        /**
         * The keys written here must match those read in onLoadArguments, which uses !! and throws
         * if either extra is absent; the station is read back with getParcelable.
         */
        fun createIntent(context: Context, instrumentId: String, station: PayStation): Intent {
            return Intent(context, PayFlowActivity::class.java).apply {
                putExtra("instrumentIdKey", instrumentId)
                putExtra("stationKey", station)
            }
        }
    }

    /**
     * Being lateinit, any presenter call made before injection throws instead of being skipped.
     */
    @Inject
    lateinit var presenter: PayFlowPresenter

    /**
     * Collects the click subscription that bindClick creates for the help button in
     * onInitializeViews.
     */
    private val disposables = DisposableBag()
    override fun getAppBarLayout(): AppBarLayout? = null

    /**
     * The four animations are loaded on first use in showPage, and the same instances are reused
     * for every transition.
     */
    private val forwardEnterAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(this, WalletAnimations.forwardEnter)
    }

    private val forwardExitAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(this, WalletAnimations.forwardExit)
    }

    private val backEnterAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(this, WalletAnimations.backEnter)
    }

    private val backExitAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(this, WalletAnimations.backExit)
    }

    /**
     * Attached to whichever in-animation showPage uses, so the success animation on the complete
     * page starts only after the slide into it has finished.
     */
    private val animationListener = object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {
            completeIfOnCompleteView()
        }

        override fun onAnimationStart(animation: Animation) {}
    }

    override val analyticsContext: String
        get() = "Payments"

    val analyticsSource: AnalyticsSource
        get() = self
    val self: PayFlowActivity
        get() = this

    override fun getLayoutId(): Int = WalletLayouts.payFlow

    override val screenName: String?
        get() = "Payments_Flow"

    override fun getToolbar(): Toolbar = findViewById(WalletIds.toolbar)

    /**
     * Handle result from [BiometricActivity].
     */
    private fun onBiometricSuccess() {
        // Reached from onActivityResult when the biometric activity returns RESULT_OK.
        presenter.biometricAuthSuccess()
    }

    /**
     * Tells [CompleteView] to play the animation.
     */
    private fun completeIfOnCompleteView() {
        // Index 4 is the page that showComplete switches to. This runs both when an in-animation
        // ends and directly from showPage when no animation is set, so the success animation plays
        // either way.
        val animator = findViewById<ViewAnimator>(WalletIds.paymentsViewAnimator)
        if (animator != null && animator.displayedChild == 4) {
            val completeView = findViewById<CompleteView>(WalletIds.complete)
            completeView.playSuccessAnimation()
        }
    }

    /**
     * Passes the driver ID returned by [BiometricActivity] to the presenter.
     */
    private fun handleDriverIdResult(data: Intent?) {
        // If the intent, its extras or the "DRIVER_ID" string is missing, the result is dropped
        // and the presenter is not told.
        if (data != null) {
            val bundle = data.extras
            if (bundle != null) {
                val driverId = bundle.getString("DRIVER_ID")
                if (driverId != null) {
                    presenter.enrolledInBiometricAuth(driverId)
                }
            }
        }
    }

    private fun scaleHeaderImage() {
        val headerImage = findViewById<ImageView>(WalletIds.headerImage)
        // post defers the work until the view has been laid out, so headerImage.width holds its
        // measured size rather than zero.
        headerImage.post {
            val matrix = headerImage.imageMatrix
            val origDrawable = headerImage.drawable
            // Only a BitmapDrawable is scaled; any other drawable keeps its default matrix and
            // layout size.
            if (origDrawable is BitmapDrawable) {
                // The scale fits the bitmap to the view width. For example, a 1080 px wide view
                // and a 540 px wide bitmap give 2.0, so a 300 px tall bitmap becomes 600 px tall.
                val scale = headerImage.width / origDrawable.bitmap.width.toFloat()
                matrix.postScale(scale, scale)
                matrix.postTranslate(0f, 0f)
                headerImage.imageMatrix = matrix
                // The layout height is set to the scaled bitmap height so the view is exactly as
                // tall as the scaled image.
                val params = headerImage.layoutParams
                params.width = headerImage.width
                params.height = (origDrawable.bitmap.height * scale).toInt()
                headerImage.layoutParams = params
            }
        }
    }

    /**
     * The direction comes from comparing indices. Going from 1 to 3 uses the forward pair, 4 to 2
     * uses the back pair, and the same index clears both so nothing animates.
     */
    private fun showPage(gotoIndex: Int) {
        val animator = findViewById<ViewAnimator>(WalletIds.paymentsViewAnimator)
        if (animator.displayedChild < gotoIndex) {
            findViewById<ViewAnimator>(WalletIds.paymentsViewAnimator).inAnimation = forwardEnterAnimation
            findViewById<ViewAnimator>(WalletIds.paymentsViewAnimator).outAnimation = forwardExitAnimation
        } else if (animator.displayedChild > gotoIndex) {
            findViewById<ViewAnimator>(WalletIds.paymentsViewAnimator).inAnimation = backEnterAnimation
            findViewById<ViewAnimator>(WalletIds.paymentsViewAnimator).outAnimation = backExitAnimation
        } else {
            findViewById<ViewAnimator>(WalletIds.paymentsViewAnimator).inAnimation = null
            findViewById<ViewAnimator>(WalletIds.paymentsViewAnimator).outAnimation = null
        }

        findViewById<ViewAnimator>(WalletIds.paymentsViewAnimator).displayedChild = gotoIndex
        val inAnimation = findViewById<ViewAnimator>(WalletIds.paymentsViewAnimator).inAnimation
        // With no in-animation there is no end callback, so the complete-page check runs right
        // away.
        if (inAnimation != null) {
            inAnimation.setAnimationListener(animationListener)
        } else {
            completeIfOnCompleteView()
        }
    }

    private fun openHelp(mode: PayFlowHelpModalPresenter.HelpMode) {
        startActivity(PayFlowHelpModalActivity.createIntent(this, mode))
    }

    /**
     * The listener is set before the page is shown so its taps already reach this activity.
     */
    override fun showPumpSelection(station: PayStation) {
        findViewById<PumpSelectionView>(WalletIds.pumpSelection).listener = this
        findViewById<PumpSelectionView>(WalletIds.pumpSelection).setStation(station)
        showPage(0)
        KeyboardUtils.dismiss(this)
    }

    override fun onPumpSelected(pump: String) = presenter.pumpSelected(pump)

    override fun onDriverIdEntered(identifier: String) {
        presenter.handleSubmission(identifier)
    }

    /**
     * Both biometric launches use request code 9058, so their results are told apart in
     * onActivityResult only by result code.
     */
    override fun startBiometric(driverId: String) {
        startActivityForResult(BiometricActivity.createIntent(this, driverId), 9058)
    }

    /**
     * OK goes through the overridden finish, so the keyboard is hidden and the presenter is told
     * before the flow closes.
     */
    override fun showErrorDialog() {
        AlertDialog.Builder(this)
            .setMessage(WalletStrings.errorMessage)
            .setPositiveButton(WalletStrings.ok) { _, _ ->
                finish()
            }
            .create()
            .show()
    }

    override fun onStartClicked() {
        presenter.activatePump()
    }

    /**
     * Retry from the error page closes the whole flow rather than repeating a step.
     */
    override fun onRetry() {
        finish()
    }

    /**
     * resetInput runs on each visit, so returning to this page does not show an earlier entry.
     */
    override fun showDriverIdCollection() {
        findViewById<CollectDriverIdView>(WalletIds.collectDriverId).listener = this
        findViewById<CollectDriverIdView>(WalletIds.collectDriverId).resetInput()
        showPage(1)
        KeyboardUtils.dismiss(this)
    }

    override fun onPumpNumberHelp() {
        openHelp(PayFlowHelpModalPresenter.HelpMode.PUMP_NUMBER)
    }

    override fun onActivePumpHelp() {
        openHelp(PayFlowHelpModalPresenter.HelpMode.ACTIVE_PUMP)
    }

    override fun onDriverIdHelp() {
        openHelp(PayFlowHelpModalPresenter.HelpMode.DRIVER_ID)
    }

    /**
     * showPage(4) leads to playSuccessAnimation once the slide ends, or at once if there is no
     * slide.
     */
    override fun showComplete() {
        findViewById<CompleteView>(WalletIds.complete).listener = this
        showPage(4)
        hideKeyboard()
    }

    /**
     * Continuing from the complete page calls the same presenter method as the pump-ready start
     * button.
     */
    override fun onPaymentContinue() {
        presenter.activatePump()
    }

    override fun onFuelingCompleteHelp() {
        openHelp(PayFlowHelpModalPresenter.HelpMode.FUELING_COMPLETE)
    }

    override fun openTutorial() {
        val intent = MobilePayTutorialActivity.createIntent(this)
        startActivity(intent)
    }

    override fun onPumpBack() {
        presenter.changePump()
    }

    override fun hideKeyboard() {
        KeyboardUtils.hide(this)
    }

    /**
     * Detaches this activity from the page views and from the in-animation so their callbacks no
     * longer reach it. It is called from onDestroy and is also open to the presenter through
     * PayFlowView.
     */
    override fun clearListeners() {
        findViewById<PumpReadyView>(WalletIds.pumpReady).listener = null
        findViewById<CollectDriverIdView>(WalletIds.collectDriverId).listener = null
        findViewById<PumpSelectionView>(WalletIds.pumpSelection).listener = null
        findViewById<ErrorView>(WalletIds.error).listener = null
        val animation = findViewById<ViewAnimator>(WalletIds.paymentsViewAnimator).inAnimation
        if (animation != null) {
            animation.setAnimationListener(null)
        }
    }

    override fun hideProgress() {
        ViewUtils.hide(findViewById<LinearLayout>(WalletIds.progressLayout))
        findViewById<TextView>(WalletIds.progressText).text = null
    }

    override fun onPumpConfirmationHelp() {
        openHelp(PayFlowHelpModalPresenter.HelpMode.PUMP_CONFIRMATION)
    }

    override fun showFueling() {
        showPage(3)
        hideKeyboard()
    }

    /**
     * The title and message are filled in before switching to page 5.
     */
    override fun showError(title: String, message: String) {
        findViewById<ErrorView>(WalletIds.error).listener = this
        findViewById<ErrorView>(WalletIds.error).showError(title, message)
        showPage(5)
    }

    /**
     * Every close path here (dialogs, onRetry, onContinue) goes through this override, so the
     * keyboard is hidden and presenter.finish runs before the activity ends.
     */
    override fun finish() {
        hideKeyboard()
        presenter.finish()
        super.finish()
    }

    override fun openResetDriverId() {
        startActivity(ActivateCardActivity.createIntent(this, ActivateCardMode.RESET_DRIVER_ID))
    }

    override fun onContinue() {
        finish()
    }

    /**
     * RESULT_OK goes to onBiometricSuccess and result code 9060 goes to handleDriverIdResult. Any
     * other result, including cancellation, does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 9058 && resultCode == Activity.RESULT_OK) {
            onBiometricSuccess()
        }

        if (requestCode == 9058 && resultCode == 9060) {
            handleDriverIdResult(data)
        }
    }

    /**
     * super is not called, so back never closes the activity here; the current page index is
     * handed to presenter.handleBack instead.
     */
    override fun onBackPressed() {
        val animator = findViewById<ViewAnimator>(WalletIds.paymentsViewAnimator)
        presenter.handleBack(animator.displayedChild)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Listeners are cleared before the animator's animations are cancelled, so an animation that
     * ends during the cancel no longer reaches this activity.
     */
    override fun onDestroy() {
        clearListeners()
        AnimatorHelper.cancel(findViewById<ViewAnimator>(WalletIds.paymentsViewAnimator))
        super.onDestroy()
    }

    /**
     * Restores the index saved in onSaveInstanceState, or 0 on a fresh start. No animation is
     * assigned yet, so the restore does not animate. viewsReady is called last, once the pager and
     * the help button are bound.
     */
    override fun onInitializeViews() {
        super.onInitializeViews()
        findViewById<ViewAnimator>(WalletIds.paymentsViewAnimator).displayedChild =
            savedInstanceState?.getInt("DisplayedIndexKey", 0) ?: 0
        val ab = supportActionBar
        ab?.setHomeAsUpIndicator(WalletDrawables.backArrow)
        scaleHeaderImage()
        val button = findViewById<ImageButton>(WalletIds.backButton)
        // The view with id backButton is bound to the presenter's onHelpCLicked handler.
        ViewUtils.bindClick(button, disposables, presenter::onHelpCLicked)
        presenter.viewsReady()
    }

    /**
     * Either !! throws if the intent was not built by createIntent with both extras.
     */
    override fun onLoadArguments(extras: Bundle) {
        super.onLoadArguments(extras)
        presenter.init(
            extras.getString("instrumentIdKey")!!,
            extras.getParcelable<PayStation>("stationKey")!!
        )
    }

    /**
     * The home indicator, set to the back arrow in onInitializeViews, calls closeButtonClicked,
     * the same as onCancel.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                presenter.closeButtonClicked()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Only the page on screen gets onResume, and only when it implements Resumable; hidden pages
     * are not notified.
     */
    override fun onResume() {
        super.onResume()
        val view = findViewById<ViewAnimator>(WalletIds.paymentsViewAnimator).currentView
        if (view is Resumable) {
            (view as Resumable).onResume()
        }
    }

    /**
     * Saving the index lets onInitializeViews put a recreated activity back on the same step.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(
            "DisplayedIndexKey",
            findViewById<ViewAnimator>(WalletIds.paymentsViewAnimator).displayedChild
        )
    }

    /**
     * Cancel always closes the flow. The Retry button is added only when a callback is given, so a
     * null retry shows a single-button dialog.
     */
    override fun showRetryDialog(title: String?, message: String?, retry: (() -> Unit)?) {
        val builder = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(WalletStrings.cancel) { _, _ ->
                finish()
            }

        if (retry != null) {
            builder.setPositiveButton(WalletStrings.retry) { _, _ ->
                retry.invoke()
            }
        }

        builder.create().show()
    }

    /**
     * A confirmed driver ID goes through the same handleSubmission path as a typed one.
     */
    override fun onDriverIdConfirmed(driverId: String) {
        presenter.handleSubmission(driverId)
    }

    /**
     * Launched without a driver ID. A returned 9060 result then passes a driver ID to
     * presenter.enrolledInBiometricAuth through handleDriverIdResult.
     */
    override fun startBiometricSetup() {
        startActivityForResult(BiometricActivity.createIntent(this), 9058)
    }

    override fun onCancel() {
        presenter.closeButtonClicked()
    }

    /**
     * The pump and station are set on the page before showing index 2.
     */
    override fun showPumpReady(pump: Pump, station: PayStation) {
        findViewById<PumpReadyView>(WalletIds.pumpReady).listener = this
        findViewById<PumpReadyView>(WalletIds.pumpReady).setPump(pump)
        findViewById<PumpReadyView>(WalletIds.pumpReady).setStation(station)
        showPage(2)
    }

    /**
     * A null message shows the progress overlay with empty text.
     */
    override fun showProgress(message: String?) {
        ViewUtils.show(findViewById<LinearLayout>(WalletIds.progressLayout))
        findViewById<TextView>(WalletIds.progressText).text = message
    }
}
