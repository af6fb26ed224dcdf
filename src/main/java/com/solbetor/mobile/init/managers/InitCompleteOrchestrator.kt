/*
 * Decides which screens to open once app initialisation finishes and hands them to an
 * InitCompleteDelegate. proceedAfterInit builds the main intent, then resolveNextIntent picks a
 * follow-up intent. When onboarding is due, it logs an onboarding event and returns an onboarding
 * intent; otherwise it returns the first intent found from the push, deep link, app link or
 * shortcut sources. With no follow-up, only the main screen opens. An intent carrying
 * "extra_screen_to_show" opens alone as an extra screen, and any other follow-up opens first, with
 * the main screen opened one second later.
 */
package com.solbetor.mobile.init.managers

import android.content.Context
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import com.solbetor.mobile.analytics.events.OnboardingEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.feature.CuebiqFeature
import com.solbetor.mobile.common.managers.deeplinks.DeepLinkManager
import java.util.concurrent.TimeUnit
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.AppLinkManager
import unnamed.SchedulerProvider
import unnamed.UrbanAirshipManager

class InitCompleteOrchestrator(
    private val context: Context,
    private val analyticsSource: AnalyticsSource,
    private val initCompleteDelegate: InitCompleteDelegate,
    private val deepLinkManager: DeepLinkManager,
    private val urbanAirshipManager: UrbanAirshipManager,
    private val appLinkManager: AppLinkManager,
    private val shortcutsManager: ShortcutsManager,
    private val intentDelegate: IntentDelegate,
    private val analyticsDelegate: AnalyticsDelegate,
    private val dataManagerDelegate: DataManagerDelegate,
    cuebiqFeature: CuebiqFeature
) : DefaultLifecycleObserver {
    private fun resolveNextIntent(): Intent? {
        return if (dataManagerDelegate.shouldShowOnboarding()) {
            analyticsDelegate.logEvent(OnboardingEvent(analyticsSource, "Automated"))
            val intent = resolveFallbackIntent()
            when {
                // Only a pending login-claim target survives onboarding, carried along as the
                // onboarding's next screen; any other pending push, link or shortcut intent is
                // dropped in favour of the plain onboarding intent.
                intent?.component?.className?.contentEquals(LOGIN_CLAIM_ACTIVITY) == true -> {
                    intentDelegate.getOnboardingIntentWithNextScreen(context, intent)
                }
                else -> intentDelegate.getOnboardingIntent(context)
            }
        } else {
            resolveFallbackIntent()
        }
    }

    private fun resolveFallbackIntent(): Intent? {
        // The first non-null intent wins, in this order. For example, with no push intent but a
        // deep link present, the deep link is returned and the app link and shortcut managers are
        // never asked.
        var intent = urbanAirshipManager.getPushIntent()
        if (intent == null) intent = deepLinkManager.getDeepLinkIntent()
        if (intent == null) intent = appLinkManager.getAppLinkIntent()
        if (intent == null) intent = shortcutsManager.getShortcutIntent()
        return intent
    }

    private fun openMainThenNext(mainIntent: Intent, nextScreenIntent: Intent) {
        deepLinkManager.putDeepLinkOpenExtra(mainIntent)
        initCompleteDelegate.openNextScreen(nextScreenIntent)
        // The next screen opens at once and the main screen is scheduled one second later, so the
        // two launches happen in that order rather than together.
        SchedulerProvider.scheduler().scheduleDirect(Runnable { initCompleteDelegate.openMainScreen(mainIntent) }, 1L, TimeUnit.SECONDS)
    }

    private fun openMainScreen(mainIntent: Intent) {
        initCompleteDelegate.openMainScreen(mainIntent)
    }

    private fun openExtraScreen(nextScreenIntent: Intent) {
        initCompleteDelegate.openExtraScreen(nextScreenIntent)
    }

    fun proceedAfterInit() {
        val mainIntent = intentDelegate.getMainIntent(context)
        val nextScreenIntent = resolveNextIntent()
        when {
            nextScreenIntent == null -> {
                openMainScreen(mainIntent) // no next screen, only mainIntent
            }
            nextScreenIntent.hasExtra("extra_screen_to_show") -> {
                openExtraScreen(nextScreenIntent) // nextScreenIntent, it is extra screen intent
            }
            else -> {
                openMainThenNext(mainIntent, nextScreenIntent) // mainIntent, then nextScreenIntent
            }
        }
    }

    interface InitCompleteDelegate {
        fun openNextScreen(intent: Intent?)
        fun openExtraScreen(intent: Intent?)
        fun openMainScreen(intentToLaunch: Intent?)
    }

    companion object {
        private const val LOGIN_CLAIM_ACTIVITY = "com.solbetor.mobile.authentication.login.claim.LoginClaimActivity"
    }
}
