/*
 * Shows a drives onboarding primer whose layout variant comes from the view model's view state: a
 * header image or a looping Lottie animation, disclaimer text with a privacy link, and incentive
 * or fallback title copy. One-shot view model events open the privacy URL, open the
 * activity-recognition permission screen, or move on to the next screen. The next button records
 * opt-in, starts drives, launches the permission request, logs two analytics events and finishes.
 * The skip link leaves directly, while the skip button defers to the view model. A result for
 * request code 15553 either continues or refreshes the next button's label.
 */
package com.solbetor.mobile.onboarding.drivesprimer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieListener
import com.solbetor.mobile.analytics.events.DrivesOnboardingSkipClickedEvent
import com.solbetor.mobile.analytics.events.DrivesOptedInEvent
import com.solbetor.mobile.analytics.events.DrivesPermissionPrimerEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.feature.DrivesFeature
import com.solbetor.mobile.common.feature.DrivesOnBoardingFeature
import com.solbetor.mobile.common.feature.entities.formattedDealAlertDiscount
import com.solbetor.mobile.common.feature.entities.formattedGasBackIncentive
import com.solbetor.mobile.common.feature.drivesPayload
import com.solbetor.mobile.common.feature.hasIncentive
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.AppUtils
import com.solbetor.mobile.common.utils.BrowserUtils
import com.solbetor.mobile.common.utils.ClickableSpanController
import com.solbetor.mobile.common.utils.Link
import com.solbetor.mobile.common.utils.gone
import com.solbetor.mobile.common.utils.visible
import com.solbetor.mobile.onboarding.R
import javax.inject.Inject
import unnamed.AnalyticsDelegate
import unnamed.DrivesDelegate
import javax.inject.Provider
import dagger.Lazy

class DrivesOnboardingPrimerActivity : BaseActivity() {

    /**
     * Builds an explicit intent for this activity with no extras.
     */
    companion object IntentFactory {
        fun createIntent(context: Context): Intent {
            return Intent(context, DrivesOnboardingPrimerActivity::class.java)
        }
    }

    /**
     * The Dagger Lazy delays building the view model until viewModelLazy is first read in
     * onCreate, after injection has run.
     */
    @Inject
    lateinit var _viewModel: Lazy<DrivesPrimerViewModel>
    @Inject
    lateinit var intentDelegate: IntentDelegate

    @Inject
    lateinit var countryUtilsDelegate: AppUtils
    @Inject
    lateinit var analyticsDelegate: AnalyticsDelegate

    @Inject
    lateinit var datamanagerDelegate: DataManagerDelegate

    @Inject
    lateinit var drivesDelegate: DrivesDelegate

    /**
     * Each get() on these providers is made at the point of use, so the feature state is read when
     * a variant is bound or a click happens.
     */
    @Inject
    lateinit var drivesFeature: Provider<DrivesFeature>

    @Inject
    lateinit var drivesOnBoardingFeature: Provider<DrivesOnBoardingFeature>

    private val viewModelLazy: DrivesPrimerViewModel by lazy { _viewModel.get() }

    override fun getLayoutId() = R.layout.drives_onboarding_primer

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 15553 is the same request code passed to startActivityForResult in the next button
        // handler.
        if (requestCode == 15553) {
            if (resultCode == Activity.RESULT_OK) {
                proceedToNextScreen()
            } else {
                // A non-OK result keeps the user on this screen and recomputes the label, because
                // permissions may now count as requested.
                updateNextButtonLabel()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ConstraintSet().apply {
            clone(findViewById(R.id.rootLayout) as ConstraintLayout)
            applyTo(findViewById(R.id.rootLayout))
        }

        findViewById<AppCompatTextView>(R.id.skipLink).visible()
        findViewById<Button>(R.id.nextButton).visible()

        // Sets the label before any click so it reflects permissions already requested in earlier
        // sessions.
        updateNextButtonLabel()

        // The events are observed with this activity as lifecycle owner, and an event matching
        // none of these branches does nothing.
        viewModelLazy.events().observe(this) { event ->
            when (event) {
                is ShowPrivacyLinkAction -> openPrivacyUrl(event.url)
                OpenPermissionsAction -> startActivity(intentDelegate.activityRecognitionIntent(this))
                SkipPrimerAction -> proceedToNextScreen()
            }
        }

        // A null state is ignored. The checks run in order and only the first true branch runs, so
        // a state that is both image default and animation default only shows the header image.
        viewModelLazy.viewState().observe(this) { uiState ->
            uiState ?: return@observe
            when {
                uiState.isImageDefault() -> {
                    showHeaderImage()
                    showDisclaimer()
                }
                uiState.isImageAlternate() -> {
                    showHeaderImage()
                    setupDisclaimer() }
                uiState.isImageVariantB() -> {
                    showHeaderImage()
                    showFallbackTitle()
                    showDisclaimer()
                    hideSkipButton()
                }
                uiState.isAnimationDefault() -> {
                    setupLottieAnimation()
                    showDisclaimer()
                }
                uiState.isAnimationVariantB() -> {
                    setupDisclaimer()
                    showFallbackTitle()
                    hideSkipButton()
                    setupLottieAnimation()
                }
                // Both the gas-back and discount texts must be non-empty to bind incentive copy.
                // For example, a present gas-back text with a null discount still shows the
                // fallback title.
                uiState.isAnimationIncentive() -> {
                    showDisclaimer()
                    setupLottieAnimation()
                    hideSkipButton()

                    // A null drivesPayload makes both values null, which leads to the fallback
                    // title.
                    val gasBackIncentive = drivesFeature.get().drivesPayload()?.formattedGasBackIncentive()
                    val dealAlertDiscount = drivesFeature.get().drivesPayload()?.formattedDealAlertDiscount()

                    if (gasBackIncentive.isNullOrEmpty() || dealAlertDiscount.isNullOrEmpty()) {
                        showFallbackTitle()
                    } else {
                        bindIncentiveText(gasBackIncentive, dealAlertDiscount)
                    }
                }
            }
        }

        // The screen is left before the event is tracked. finish() does not stop this handler, so
        // the event is still logged, and a null variant is reported as an empty string.
        findViewById<AppCompatTextView>(R.id.skipLink).setOnClickListener {
            proceedToNextScreen()
            val drivesExperimentName = drivesOnBoardingFeature.get().variant.orEmpty()
            analyticsDelegate.trackEvent(
                DrivesOnboardingSkipClickedEvent(
                    analyticsSource = this,
                    uiSource = "Button",
                    drivesOnboardingVariant = drivesExperimentName
                )
            )
        }

        // Opt-in is accepted and drives is started before the permission screen is launched.
        findViewById<Button>(R.id.nextButton).setOnClickListener {
            drivesDelegate.acceptOptIn()
            drivesDelegate.start()
            startActivityForResult(
                intentDelegate.createPermissionRequestIntent(
                    this, false
                ), 15553
            )
            analyticsDelegate.trackEvent(
                DrivesPermissionPrimerEvent(
                    analyticsSource = this,
                    uiSource = "Button",
                    drivesPermissionSource = "IS_USER_ONBOARDING_FROM_FRESH_INSTALL"
                )

            )
            // hasIncentive() is reported as drivesIncentivesEnabled, alongside the experiment
            // variant name.
            val variant = drivesFeature.get().hasIncentive()
            val drivesExperimentName = drivesOnBoardingFeature.get().variant.orEmpty()
            analyticsDelegate.trackEvent(
                DrivesOptedInEvent(
                    analyticsSource = this,
                    uiSource = "Button",
                    drivesPermissionSource = "IS_USER_ONBOARDING_FROM_FRESH_INSTALL",
                    drivesIncentivesEnabled = variant,
                    drivesOnboardingVariant = drivesExperimentName
                )
            )
            finish()
        }

        // This skip button is a separate view from skipLink and routes the click through the view
        // model.
        findViewById<TextView>(R.id.skipButton).setOnClickListener {
            viewModelLazy.onSkipButtonClicked()
        }
    }

    override fun onDestroy() {
        // Stops the infinitely repeating animation that setupLottieAnimation started.
        findViewById<LottieAnimationView>(R.id.lottieView).cancelAnimation()
        super.onDestroy()
    }

    override val analyticsContext = "drives_onboarding"

    override val screenName = "drives_onboarding"

    /**
     * Left empty so a back press neither finishes nor navigates away from the primer.
     */
    override fun onBackPressed() {
        //disable back button
    }

    /**
     * Both arguments are non-empty at the only call site. In a supported country the title and
     * first description embed them and the extra and second descriptions are hidden. Elsewhere
     * generic no-country text is used and both values go unused.
     */
    private fun bindIncentiveText(gasBackIncentive: String, dealAlertDiscount: String) {

        findViewById<TextView>(R.id.variantBDesc).visible()
        findViewById<TextView>(R.id.variantBDesc).text =
            Html.fromHtml(getString(R.string.variantBDescription))

        findViewById<TextView>(R.id.drivesDesc3).text =
            getString(R.string.drivesDesc3Text)

        if (countryUtilsDelegate.isSupportedCountry()) {
            findViewById<TextView>(R.id.drivesTitle).text =
                getString(R.string.drivesTitleWithIncentive, gasBackIncentive)

            findViewById<TextView>(R.id.drivesDesc1).text =
                getString(R.string.drivesDesc1WithDiscount, dealAlertDiscount)

            findViewById<TextView>(R.id.drivesDescExtra).gone()
            findViewById<TextView>(R.id.drivesDesc2).gone()
        } else {
            findViewById<TextView>(R.id.drivesTitle).text =
                getString(R.string.drivesTitleNoCountry)
            findViewById<TextView>(R.id.drivesDesc1).text =
                getString(R.string.drivesDesc1NoCountry)
            findViewById<TextView>(R.id.drivesDesc2).text =
                getString(R.string.drivesDesc2NoCountry)
        }
    }

    private fun showHeaderImage() {
        findViewById<ImageView>(R.id.headerImage).visible()
    }

    private fun setupLottieAnimation() {
        findViewById<LottieAnimationView>(R.id.lottieView).visible()
        // The composition loads asynchronously from assets. The listener sets it once ready and
        // ignores a null result, while playback is requested below without waiting.
        LottieCompositionFactory.fromAsset(findViewById<LottieAnimationView>(R.id.lottieView).context, "DrivesMapRoot.json")
            .addListener(object : LottieListener<LottieComposition> {
                override fun onResult(result: LottieComposition?) {
                    result?.let {
                        findViewById<LottieAnimationView>(R.id.lottieView).setComposition(it)
                        // Renders the animation view on a hardware layer once its composition is
                        // set.
                        findViewById<LottieAnimationView>(R.id.lottieView).setLayerType(
                            View.LAYER_TYPE_HARDWARE,
                            null
                        )
                    }
                }
            })

        // Loops until cancelAnimation in onDestroy.
        findViewById<LottieAnimationView>(R.id.lottieView).repeatCount =
            LottieDrawable.INFINITE
        findViewById<LottieAnimationView>(R.id.lottieView).playAnimation()
    }

    /**
     * Performs the same steps as showDisclaimer. The alternate image and animation variant B
     * states use this name.
     */
    private fun setupDisclaimer() {
        findViewById<TextView>(R.id.joinDrivesDisclaimer).text = getString(R.string.disclaimer)
        // The controller wraps the disclaimer text view, and its links take effect only after
        // build().
        val drivesDisclaimerController: ClickableSpanController =
            ClickableSpanController.forTextView(findViewById<TextView>(R.id.joinDrivesDisclaimer))
        val drivesDisclaimerLink = createPrivacyLink()
        drivesDisclaimerController.addLink(drivesDisclaimerLink)
        drivesDisclaimerController.build()
    }

    /**
     * Finishing removes the primer from the back stack after the next screen starts.
     */
    private fun proceedToNextScreen() {
        startActivity(intentDelegate.getNextScreenIntent(this))
        finish()
    }

    private fun hideSkipButton() {
        findViewById<TextView>(R.id.skipButton).gone()
    }

    private fun openPrivacyUrl(url: String) {
        BrowserUtils.openUrl(this, url)
    }

    /**
     * A click hands the policy URL string to the view model. The browser opens only when a
     * ShowPrivacyLinkAction event comes back through the events observer.
     */
    private fun createPrivacyLink(): Link {
        return Link(getString(R.string.privacyLinkText)).apply {
            setTextColor(ContextCompat.getColor(this@DrivesOnboardingPrimerActivity, R.color.colorPrimary))
            setUnderlined(false)
            setBold(true)
            setOnClickListener(object : Link.OnClickListener {
                override fun onClick(clickedText: String) {
                    viewModelLazy.onPrivacyPolicyClicked(getString(R.string.privacyPolicyHyperlink))
                }
            })
        }
    }

    /**
     * Any one of the three requested-permission flags is enough to switch to the permissions
     * label.
     */
    private fun updateNextButtonLabel() {
        if (datamanagerDelegate.hasRequestedLocationPermission()
            || datamanagerDelegate.hasRequestedBackgroundLocationPermission() || datamanagerDelegate.hasRequestedActivityRecognitionPermission()
        ) {
            findViewById<Button>(R.id.nextButton).text =
                getString(R.string.nextButtonPermissions)
        } else {
            findViewById<Button>(R.id.nextButton).text =
                getString(R.string.nextButtonDefault)
        }

    }

    /**
     * Reuses the no-country title and shows the variant B description parsed as HTML.
     */
    private fun showFallbackTitle() {
        findViewById<TextView>(R.id.drivesTitle).text =
            getString(R.string.drivesTitleNoCountry)

        findViewById<TextView>(R.id.variantBDesc).visible()
        findViewById<TextView>(R.id.variantBDesc).text =
            Html.fromHtml(getString(R.string.variantBDescription))
    }

    /**
     * Sets the disclaimer text first, because the span controller works on the text the view
     * already holds.
     */
    private fun showDisclaimer() {
        findViewById<TextView>(R.id.joinDrivesDisclaimer).text = getString(R.string.disclaimer)
        val drivesDisclaimerController: ClickableSpanController =
            ClickableSpanController.forTextView(findViewById<TextView>(R.id.joinDrivesDisclaimer))
        val drivesDisclaimerLink = createPrivacyLink()
        drivesDisclaimerController.addLink(drivesDisclaimerLink)
        drivesDisclaimerController.build()
    }
}
