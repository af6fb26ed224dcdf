/*
 * Runs a permission primer screen that hands every user action to a RatingViewModel and carries
 * out what the view model sends back. Clicks on the continue button, the learn-more link, the
 * privacy link and the callbacks of the embedded DrivesPermissionView all call view model methods.
 * Two LiveData streams come back. The state stream switches between the continue button and the
 * learn-more link and picks the disclaimer text. The event stream drives navigation, the
 * denied-permission dialog and actions on the permission view. onCreate wires all of this once,
 * and the lifecycle callbacks tell the view model when the screen is restarted or destroyed.
 */
package com.solbetor.mobile.onboarding.drivespermission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.solbetor.drives.permission.DrivesPermissionView
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.LoginState
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.BrowserUtils
import com.solbetor.mobile.common.utils.ClickableSpanController
import com.solbetor.mobile.common.utils.Link
import com.solbetor.mobile.common.utils.PermissionManager
import com.solbetor.mobile.common.utils.SettingsNavigator
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.onboarding.R
import com.solbetor.ui.LocationPermDeniedDialog
import javax.inject.Inject

class DrivesPermissionPrimerActivity : BaseActivity() {

    /**
     * Injected as a dagger.Lazy, so the view model is only built on first use, and get() returns
     * that same instance afterwards.
     */
    @Inject lateinit var _viewModel: dagger.Lazy<RatingViewModel>
    @Inject lateinit var intentDelegate: IntentDelegate
    @Inject lateinit var permissionManager: PermissionManager
    @Inject lateinit var dataManagerDelegate: DataManagerDelegate
    @Inject lateinit var deepLinkDelegate: DeepLinkDelegate

    companion object {
        /**
         * Key under which createIntent stores the caller's bottom-bar flag as a boolean extra.
         */
        private const val EXTRA_FROM_DRIVES_BOTTOM_BAR_TAB =
            "is_user_onboarding_from_drives_bottom_bar_tab"
        /**
         * The same tag is used to show the dialog and to find it again in showPermDeniedDialog
         * after the activity is recreated.
         */
        private const val LOCATION_PERMISSION_DENIED_DIALOG_TAG = "location_perm_denied_dialog_tag"

        fun createIntent(context: Context, fromDrivesBottomBarTab: Boolean) =
                Intent(context, DrivesPermissionPrimerActivity::class.java).apply {
                    putExtra(EXTRA_FROM_DRIVES_BOTTOM_BAR_TAB, fromDrivesBottomBarTab)
                }
    }

    /**
     * Every access through viewModel goes through this single lazy, so the dagger provider is
     * asked only once per activity instance.
     */
    private val viewModelLazy: Lazy<RatingViewModel> = lazy { _viewModel.get() }
    private val viewModel: RatingViewModel
        get() = viewModelLazy.value
    /**
     * Null until a PermissionDenied event arrives or a restored dialog is found by its tag. Each
     * PermissionDenied event replaces it with a new instance.
     */
    private var permDeniedDialog: LocationPermDeniedDialog? = null

    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    /**
     * Turns each one-off event into an activity action. Most branches either navigate and finish,
     * or call through to the DrivesPermissionView looked up by id.
     */
    private inner class EventObserver : Observer<DrivesPermissionEvent?> {
        @Suppress("ComplexMethod", "LongMethod")
        override fun onChanged(event: DrivesPermissionEvent?) {
            // A null event is ignored (its branch below).
            when (event) {
                is OpenSettings -> {
                    SettingsNavigator.openSettings(this@DrivesPermissionPrimerActivity)
                }
                is CloseScreen -> {
                    finish()
                }
                is OptIn -> {
                    // A null or blank incentive takes the first branch, which uses generic sign-up
                    // texts with no gasback title and the default login state. A value such as
                    // "10c" is formatted into the title, and the login state then depends on
                    // isOnboarding.
                    val gasbackIncentive = event.gasBackIncentive

                    if (gasbackIncentive.isNullOrBlank()) {
                        val messageTitle = getString(R.string.drives_permission_sign_up_from_opt_in_title)
                        val messageSubtitle = getString(R.string.drives_permission_signup_from_opt_in_subTitle)
                        startActivity(
                            intentDelegate.createLoginIntent(
                                this@DrivesPermissionPrimerActivity,
                                messageTitle,
                                messageSubtitle,
                                includeGasbackTitle = false
                            )
                        )
                    } else {
                        val messageTitle = getString(R.string.drives_permission_opt_in_anonymous_title, gasbackIncentive)
                        val messageSubtitle = getString(R.string.drives_permission_opt_in_anonymous_subtitle)
                        startActivity(
                            intentDelegate.createLoginIntent(
                                this@DrivesPermissionPrimerActivity,
                                messageTitle,
                                messageSubtitle,
                                includeGasbackTitle = true,
                                loginState = if (event.isOnboarding) LoginState.DrivesOptInOnboarding
                                else LoginState.DrivesOptIn
                            )
                        )
                    }

                    // The fade applies to the login activity just started. Finishing removes the
                    // primer, because back navigation cannot leave it.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                    finish()
                }
                is PermissionDenied -> {
                    // Callbacks are attached before show, so the dialog's buttons reach the view
                    // model from the first display.
                    permDeniedDialog = LocationPermDeniedDialog.newInstance(event.locationData.value)
                    permDeniedDialog?.run {
                        setOnLocationPermissionDenied {
                            viewModel.onLocationPermissionDenied()
                        }
                        setOnBackgroundPermissionPrimaryClick {
                            viewModel.onBackgroundPermissionPrimaryClick()
                        }
                    }
                    // A freshly created instance is not yet added, so it is normally shown. The
                    // comparison with false also skips a null reference.
                    if (permDeniedDialog?.isAdded == false) {
                        permDeniedDialog?.show(supportFragmentManager,
                            LOCATION_PERMISSION_DENIED_DIALOG_TAG
                        )
                    }
                }
                is DismissView -> {
                    // Dismiss, retry and skip are not handled by the activity itself; they are
                    // passed straight to the permission view.
                    findViewById<DrivesPermissionView>(R.id.drives_permission_view).onDismiss()
                }
                is RetryView -> {
                    findViewById<DrivesPermissionView>(R.id.drives_permission_view).onRetry()
                }
                is SkipView -> {
                    findViewById<DrivesPermissionView>(R.id.drives_permission_view).onSkip()
                }
                is Done -> {
                    // Reports success to a caller that started this screen for a result, then
                    // closes.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                is Proceed -> {
                    startIntentActivity()
                    finish()
                }
                is OpenDirections -> {
                    // The deep link may resolve to no intent; then nothing is started, but the
                    // screen still finishes.
                    deepLinkDelegate.getDeepLinkIntent(
                        this@DrivesPermissionPrimerActivity,
                        "solbetor://trip/directions"
                    )?.run {
                        startActivity(this)
                    }
                    finish()
                }
                is OpenUrl -> {
                    launchUrl(event.url)
                }
                // Matched by equality rather than by type, so it must be an object.
                BackgroundPermissionRequested -> {
                    findViewById<DrivesPermissionView>(R.id.drives_permission_view)
                        .requestBackgroundPermission()
                }
                null -> Unit
            }
        }
    }

    private fun observeEvents() {
        // Registered with the activity as lifecycle owner, so events are delivered only while it
        // is active, and the observer is removed on destroy.
        viewModel.events.observe(this, EventObserver())
    }

    private fun observeState() {
        // distinctUntilChanged uses the state's equals, so an equal state emitted again does not
        // touch the views.
        viewModel.state().distinctUntilChanged().let {
            it.observe(this, Observer { drivesPermissionState: DrivesPermissionState? ->
                drivesPermissionState?.let { state ->
                    if (state.showContinueButton()) {
                        ViewUtils.show(findViewById<Button>(R.id.continueButton))
                        ViewUtils.hide(findViewById<AppCompatTextView>(R.id.learn_more))
                    } else {
                        ViewUtils.show(findViewById<AppCompatTextView>(R.id.learn_more))
                        ViewUtils.hide(findViewById<Button>(R.id.continueButton))
                    }

                    // The button label is updated even while the button is hidden, so it is
                    // already correct when the button is shown.
                    findViewById<Button>(R.id.continueButton).setText(state.continueButtonText())
                }
            })
        }
        // A separate stream keyed only on the disclaimer type, so the text and its link are
        // rebuilt only when the type changes, not on every state update.
        viewModel.state().map { it.disclaimerType() }.distinctUntilChanged()
            .observe(this, Observer { disclaimerType ->
                disclaimerType?.let {
                    when (it) {
                        DisclaimerTextType.DEFAULT -> {
                            findViewById<TextView>(R.id.disclaimerText).apply {
                                text = getString(R.string.drives_permission_disclaimer)
                            }
                            // The privacy link is attached after the text is replaced, so it is
                            // installed on the current string.
                            ClickableSpanController.forTextView(findViewById<TextView>(R.id.disclaimerText)).apply {
                                addLink(buildPrivacyLink())
                                install()
                            }
                        }
                        DisclaimerTextType.SDK_30_AND_ABOVE -> {
                            findViewById<TextView>(R.id.disclaimerText).apply {
                                text = getString(R.string.drives_permission_disclaimer_android_12)
                            }

                            ClickableSpanController.forTextView(findViewById<TextView>(R.id.disclaimerText)).apply {
                                addLink(buildPrivacyLink())
                                install()
                            }
                        }
                    }
                }
            })
    }

    /**
     * The screen name and the analytics context use the same value.
     */
    override val screenName = "drives_permission"

    override val analyticsContext = "drives_permission"

    override fun getLayoutId() = R.layout.activity_drives_permission_primer

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only these two request codes reach the view model. Both checks are independent, and
        // other results go only to super.
        if (requestCode == 9044) {
            viewModel.onSettingsResult()
        }

        if (requestCode == 15554) {
            viewModel.onLocationPermissionDenied()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both controls only notify the view model; which of them is visible comes from the state
        // observer.
        findViewById<Button>(R.id.continueButton).setOnClickListener {
            viewModel.onContinueClick()
        }

        findViewById<AppCompatTextView>(R.id.learn_more).setOnClickListener {
            viewModel.onLearnMoreClick()
        }

        // The view's answers by name (the screen passed another version's callbacks by position).
        findViewById<DrivesPermissionView>(R.id.drives_permission_view).bindPresenter(
                permissionManager,
                dataManagerDelegate,
                onBackgroundPermissionResponseTrack = { response -> viewModel.onBackgroundLocationAnswer(response) },
                onMotionPermissionResponseAcceptedTrack = { viewModel.onMotionAccepted() },
                onMotionPermissionResponseDeniedTrack = { viewModel.onMotionDenied() },
                onBatteryOptimizationClicked = { },
                onBatteryOptimizationPermissionResponseTrack = { response -> viewModel.onBatteryOptimizationAnswer(response) },
                onLocationPermissionDenied = { viewModel.onLocationDenied() },
                onAllPermissionsGranted = { viewModel.onAllPermissionsGranted() },
                showBgLocationPermissionDialog = { viewModel.onBackgroundLocationReason() }
        )

        // Observers are registered after the permission view is bound, so state or events
        // delivered on start act on a view that already has its callbacks.
        observeState()
        observeEvents()

        // Installs the link on the layout's initial disclaimer text. The disclaimer observer
        // installs it again whenever it replaces that text.
        ClickableSpanController.forTextView(findViewById<TextView>(R.id.disclaimerText)).apply {
            addLink(buildPrivacyLink())
            install()
        }

        // After recreation the fragment manager brings the dialog back, but callbacks set through
        // setters are not restored with it, so they are attached again here.
        showPermDeniedDialog()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Called after super, on every destroy, including configuration changes.
        viewModel.onViewDestroyed()
    }

    override fun onRestart() {
        super.onRestart()

        // onRestart runs only when returning from the stopped state, never on the first start.
        viewModel.onViewRestarted()
    }

    /**
     * Builds a bold, non-underlined link. A click hands the policy URL string to the view model
     * instead of opening it here, and an OpenUrl event is expected to follow.
     */
    private fun buildPrivacyLink(): Link = Link(getString(R.string.drives_permission_disclaimer_privacy_policy)).apply {
        setLinkColor(ContextCompat.getColor(this@DrivesPermissionPrimerActivity, R.color.fun_blue))
        setUnderlined(false)
        setBold(true)
        setOnClickListener(object : Link.OnClickListener {
            override fun onClick() = viewModel.onPrivacyLinkClick(getString(R.string.drives_permission_privacy_policy_hyperlink))
        })
    }

    private fun showPermDeniedDialog() {
        // Returns null when no dialog with this tag is attached. In that case permDeniedDialog is
        // cleared.
        val dialog = supportFragmentManager
            .findFragmentByTag(LOCATION_PERMISSION_DENIED_DIALOG_TAG) as? LocationPermDeniedDialog
        dialog?.run {
            setOnLocationPermissionDenied { viewModel.onLocationPermissionDenied() }
            setOnBackgroundPermissionPrimaryClick {
                viewModel.onBackgroundPermissionPrimaryClick()
            }
        }
        permDeniedDialog = dialog
    }

    private fun startIntentActivity() {
        // Used by Proceed. The target comes entirely from IntentDelegate, and the event handler
        // finishes this screen afterwards.
        startActivity(intentDelegate.createIntent(this))
    }

    private fun launchUrl(url: String) {
        // Used by OpenUrl. Opening the URL is handled entirely by BrowserUtils.
        BrowserUtils.openUrl(this, url)
    }
}
