/*
 * Presents the drives opt-in landing page and routes the user on from it. One button opens trip
 * directions through a deep link. The landing view's call to action logs the opt-in, accepts it,
 * completes onboarding and opens the next screen. Other callbacks open the disclaimer link in a
 * browser and log carousel cards. Each path that leaves the screen finishes the activity.
 */
package com.solbetor.mobile.trips.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.solbetor.mobile.analytics.events.DrivesOnboardingCarousalEvent
import com.solbetor.mobile.analytics.events.DrivesOptedInEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.feature.DrivesFeature
import com.solbetor.mobile.common.feature.DrivesOnBoardingFeature
import com.solbetor.mobile.common.feature.drivesPayload
import com.solbetor.mobile.common.feature.isDrivesOptedIn
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.AppUtils
import com.solbetor.mobile.common.utils.BrowserUtils
import com.solbetor.mobile.trips.home.view.triplanding.TripLandingView
import javax.inject.Inject
import unnamed.AnalyticsDelegate
import unnamed.DrivesDelegate
import javax.inject.Provider
import unnamed.LayoutIds
import unnamed.ViewIds

class DrivesOptInPromptActivity : BaseActivity() {

    @Inject
    lateinit var analyticsDelegate: AnalyticsDelegate

    @Inject
    lateinit var intentDelegate: IntentDelegate

    @Inject
    lateinit var drivesDelegate: DrivesDelegate

    @Inject
    lateinit var countryUtilsDelegate: AppUtils

    /**
     * Providers are resolved on each get, so the feature objects are fetched at bind time and
     * again when the call to action is clicked.
     */
    @Inject
    lateinit var drivesFeature: Provider<DrivesFeature>

    @Inject
    lateinit var drivesOnBoardingFeature: Provider<DrivesOnBoardingFeature>

    @Inject
    lateinit var deepLinkDelegate: DeepLinkDelegate

    @Inject
    lateinit var dataManagerDelegate: DataManagerDelegate

    override fun getLayoutId(): Int {
        return LayoutIds.activity_drives_landing_page
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The activity finishes even when no intent resolves for the directions link, so the user
        // leaves the screen without being sent anywhere.
        findViewById<AppCompatTextView>(ViewIds.gb_activity_drives_landing_getdirection).setOnClickListener {
            val intent =
                deepLinkDelegate.getDeepLinkIntent(this@DrivesOptInPromptActivity, "exampleapp://trip/directions")
            if (intent != null) {
                startActivity(intent)
            }
            finish()
        }
        // In the call-to-action callback the prompt label depends on whether onboarding started
        // from directions. The opt-in flag is read before acceptOptIn, so the event logs the state
        // from before this opt-in. The next intent is started with request code 15553, and the
        // activity then finishes right away. The disclaimer callback opens the given URL in a
        // browser. The carousel callback logs each displayed card as automated with the upgrade
        // prompt label, whatever the onboarding source. drivesPayload is read only once, here at
        // bind time.
        findViewById<TripLandingView>(ViewIds.gb_activity_drives_landing_tripLandingView).bind(
            tripsLandingCtaClicked = {
                val prompt =
                    if (dataManagerDelegate.isUserOnboardingFromDirections()) "IS_USER_ONBOARDING_FROM_GET_DIRECTIONS" else "IS_USER_SEEING_UPGRADE_PROMPT"
                analyticsDelegate.track(
                    DrivesOptedInEvent(
                        this@DrivesOptInPromptActivity, "Button",
                        prompt,
                        drivesFeature.get().isDrivesOptedIn(),
                        drivesOnboardingVariant = drivesOnBoardingFeature.get().getControlVariant()
                    )
                )
                drivesDelegate.acceptOptIn()
                drivesDelegate.completeOnboarding()
                startActivityForResult(
                    intentDelegate.createIntent(
                        this@DrivesOptInPromptActivity,
                        false
                    ), 15553
                )
                finish()
            },
            joinDrivesDisclaimerClicked = { url ->
                BrowserUtils.openUrl(this@DrivesOptInPromptActivity, url)
            },
            drivesOnboardingCarousalCardDisplayed = {
                analyticsDelegate.track(
                    DrivesOnboardingCarousalEvent(
                        this@DrivesOptInPromptActivity,
                        "Automated",
                        it,
                        "IS_USER_SEEING_UPGRADE_PROMPT"
                    )
                )
            },
            countryUtilsDelegate = countryUtilsDelegate,
            drivesIncentives = drivesFeature.get().drivesPayload()
        )
    }

    override val analyticsContext = "drives_opt_in_prompt"

    override val screenName = "drives_opt_in_prompt"

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, DrivesOptInPromptActivity::class.java)
        }
    }
}
