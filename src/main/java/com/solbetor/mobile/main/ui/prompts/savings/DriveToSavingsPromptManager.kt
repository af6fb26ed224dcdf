/*
 * Shows the drive-to-savings prompt when the lifecycle owner is created. onCreate first sends a
 * feature analytics event if the modal feature reports eligibility. It then asks the delegate to
 * show the prompt and records it as shown. shouldShowSavingsPrompt is a separate gate that
 * combines country, wallet and feature checks with two stored prompt flags.
 */
package com.solbetor.mobile.main.ui.prompts.savings

import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.FeatureApiEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.feature.DriveToSavingsModalFeature
import com.solbetor.mobile.common.feature.WalletFeature
import com.solbetor.mobile.common.utils.AppUtils
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.EventDetailsMap
import unnamed.PromptManager

class DriveToSavingsPromptManager(
    private val managerDelegate: DriveToSavingsDelegate,
    private val dataManagerDelegate: DataManagerDelegate,
    private val driveToSavingsModalFeature: DriveToSavingsModalFeature,
    private val walletUtilsDelegate: WalletUtilsDelegate,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    private val walletFeature: WalletFeature,
    private val countryUtilsDelegate: AppUtils
) : PromptManager {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // Only the analytics event depends on isEligible; the prompt below is shown whether or not
        // the event fires. A null feature name or variant is sent as an empty string.
        if (driveToSavingsModalFeature.isEligible) {
            analyticsDelegate.trackEvent(
                FeatureApiEvent(
                    analyticsSource,
                    "App",
                    driveToSavingsModalFeature.name.orEmpty(),
                    driveToSavingsModalFeature.variant.orEmpty(),
                    EventDetailsMap<String, String>()
                )
            )
        }

        managerDelegate.showDriveToSavingsPrompt()

        // Recorded after the delegate call, so the data manager notes the prompt once it has been
        // handed off for display.
        dataManagerDelegate.setDriveToSavingsPromptShown()
    }

    override val promptName = "DriveToSavingsPrompt"

    /**
     * All six conditions must hold, and && stops at the first false one. For example, an
     * unsupported country skips the wallet, feature and stored-flag checks.
     */
    fun shouldShowSavingsPrompt() = countryUtilsDelegate.isSupportedCountry() && walletFeature.isEnabled() && dataManagerDelegate.isDriveToSavingsPromptEnabled() &&
            driveToSavingsModalFeature.isEnabled() && walletUtilsDelegate.isWalletUser() && dataManagerDelegate.isDriveToSavingsPromptPending()
}
