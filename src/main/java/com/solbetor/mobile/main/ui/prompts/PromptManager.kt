/*
 * Decides, each time the top backstack tag changes or the lifecycle owner is created, whether to
 * show one automated prompt and which one. Each evaluation runs handleTagChange under a mutex on a
 * background dispatcher. It stops if the app is locked, makes a one-time check on the first HOME
 * visit, then walks a priority chain of prompt managers. On the main thread it either attaches the
 * chosen prompt to the lifecycle and tracks a display event, or notifies the no-prompts callback.
 * The last-shown time kept in PromptsViewModel drives the 30-minute cooldown.
 */
package com.solbetor.mobile.main.ui.prompts

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.HomePromptDisplayedEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.managers.deeplinks.DeepLinkManager
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.main.ui.prompts.cuebiq.CuebiqPromptManager
import com.solbetor.mobile.main.ui.prompts.push.NotificationNagScreenManager
import com.solbetor.mobile.main.ui.prompts.savings.DriveToSavingsPromptManager
import com.solbetor.mobile.main.ui.prompts.share.ShareAppNagScreenManager
import com.solbetor.mobile.main.ui.prompts.signup.SignUpNagScreenManager
import com.solbetor.mobile.main.ui.prompts.station.PromptedReviewsPromptManager
import com.solbetor.mobile.main.ui.prompts.station.StationDetailsPromptManager
import com.solbetor.prompts.rate.RateUsNagScreenManager
import com.solbetor.ui.backstack.BackstackManager
import com.solbetor.ui.backstack.ContentStateMonitor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.Prompt
import unnamed.ViewModelDelegate

class PromptManager(
    private val lifecycleOwner: LifecycleOwner,
    private val backstackOwner: BackstackManager,
    private val deepLinkManager: DeepLinkManager,
    private val analyticsDelegate: AnalyticsDelegate,
    viewModelDelegate: ViewModelDelegate,
    private val stationDetailsPromptManager: StationDetailsPromptManager,
    private val promptedReviewsPromptManager: PromptedReviewsPromptManager,
    private val rateUsNagScreenManager: RateUsNagScreenManager,
    private val signUpNagScreenManager: SignUpNagScreenManager,
    private val shareAppNagScreenManager: ShareAppNagScreenManager,
    private val notificationNagScreenManager: NotificationNagScreenManager,
    private val noPromptsToShowCallbackDelegate: FilterSectionView,
    private val driveToSavingsPromptManager: DriveToSavingsPromptManager,
    private val cuebiqPromptManager: CuebiqPromptManager,
    private val dataManagerDelegate: DataManagerDelegate,
    private val analyticsSource: AnalyticsSource,
    private val tripsPromptManager: TripsPromptManager,
    context: Activity
) : ContentStateMonitor.TagChangeListener, DefaultLifecycleObserver {

    /**
     * Resolved on first access through the delegate and cast; the cast throws if the delegate
     * returns another type.
     */
    private val promptsViewModel by lazy {
        viewModelDelegate.getViewModel(PromptsViewModel::class.java) as PromptsViewModel
    }
    /**
     * Used only by the launch in onCreate, and cancelled in onDestroy so a pending evaluation does
     * not outlive the owner.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default)
    /**
     * Serializes evaluations so overlapping tag changes cannot each choose and show a prompt, or
     * race on currentPrompt.
     */
    private val evaluationMutex = Mutex()

    /**
     * Overwritten by every evaluation that gets past the early returns, including with null when
     * nothing qualifies.
     */
    private var currentPrompt: Prompt? = null

    init {
        lifecycleOwner.lifecycle.addObserver(this)
        backstackOwner.addObserver(this)
    }

    // A prompt shown within the last 30 minutes blocks further automated prompts
    private fun wasShownRecently(): Boolean {
        val diffMs = System.currentTimeMillis() - promptsViewModel.lastShownTime
        // toMinutes truncates, so a prompt shown 29 min 59 s ago gives 29, which is under 30 and
        // still counts as recent; at exactly 30 minutes the block ends.
        return TimeUnit.MILLISECONDS.toMinutes(diffMs) < 30
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        backstackOwner.removeObserver(this)
        coroutineScope.cancel()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        backstackOwner.addObserver(this)
        // With no current tag nothing is evaluated. Otherwise the tag is treated as newly reached,
        // with no previous tag.
        coroutineScope.launch {
            backstackOwner.currentTag?.let { tag ->
                handleTagChange(null, tag)
            }
        }
    }

    override suspend fun onContentChanged(previousTag: String?, topTag: String?) {
        withContext(Dispatchers.Default) {
            handleTagChange(previousTag, topTag)
        }
    }

    internal suspend fun handleTagChange(previousTag: String?, topTag: String?) {
        evaluationMutex.withLock { withContext(Dispatchers.Default) {
            // A locked app returns without calling onNoPromptsToShow, so the callback gets no
            // answer for this change.
            if (dataManagerDelegate.isAppLocked()) {
                return@withContext
            }

            //Check to see if this is a deeplink on load
            if (MainTags.HOME.tag == topTag && promptsViewModel.tagCheckPending) {
                promptsViewModel.tagCheckPending = false
                if (wasShownRecently() || deepLinkManager.hasDeepLink()) {
                    noPromptsToShowCallbackDelegate.onNoPromptsToShow()
                    return@withContext
                }
            }

            // The first true branch wins, and later managers' checks are never called. The Cuebiq
            // prompt applies on any tag but INIT and ignores the cooldown. The others need the
            // HOME tag and no recent prompt. For example, on HOME with savings false and trips
            // true, the trips prompt is chosen and station details is never checked.
            currentPrompt = when {
                MainTags.INIT.tag != topTag && cuebiqPromptManager.shouldShowPrompt() -> cuebiqPromptManager
                !wasShownRecently() -> {
                    when {
                        MainTags.HOME.tag == topTag && driveToSavingsPromptManager.shouldShowSavingsPrompt() -> driveToSavingsPromptManager
                        MainTags.HOME.tag == topTag && tripsPromptManager.shouldShowPrompt() -> tripsPromptManager
                        MainTags.HOME.tag == topTag && stationDetailsPromptManager.isEligible() -> stationDetailsPromptManager
                        MainTags.HOME.tag == topTag && promptedReviewsPromptManager.shouldShowPrompt() -> promptedReviewsPromptManager
                        MainTags.HOME.tag == topTag && rateUsNagScreenManager.shouldShowPrompt() -> rateUsNagScreenManager
                        MainTags.HOME.tag == topTag && signUpNagScreenManager.shouldShowSignUpNag() -> signUpNagScreenManager
                        MainTags.HOME.tag == topTag && shareAppNagScreenManager.shouldShowShareNag() -> shareAppNagScreenManager
                        MainTags.HOME.tag == topTag && notificationNagScreenManager.shouldShowNotificationNag() -> notificationNagScreenManager
                        else -> null
                    }
                }
                else -> null
            }

            // Lifecycle observers are added and UI callbacks run on the main thread.
            withContext(Dispatchers.Main) {
                currentPrompt?.let { prompt ->
                    promptsViewModel.lastShownTime = System.currentTimeMillis()
                    // Attaching the prompt to the owner's lifecycle lets it react to lifecycle
                    // events from this point on.
                    lifecycleOwner.lifecycle.addObserver(prompt)
                    analyticsDelegate.track(
                        HomePromptDisplayedEvent(
                            analyticsSource,
                            "Automated",
                            prompt.promptName
                        )
                    )
                } ?: noPromptsToShowCallbackDelegate.onNoPromptsToShow()
            }
        } }
    }
}
