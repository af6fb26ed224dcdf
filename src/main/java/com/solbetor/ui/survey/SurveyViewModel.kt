/*
 * Base view model for a survey screen that tracks the user's selected reasons and optional
 * free-form feedback, and derives from them whether the primary CTA is enabled. Every state change
 * copies the current SurveyViewState, so fields set elsewhere, such as surveys or surveyInfo, are
 * kept. User actions either update that state or post a ViewEvent on events. Subclasses implement
 * loadSurvey, may override the CTA and reason handlers, and read selectedReasons, feedbackString
 * and disposable. onCleared disposes whatever subscription a subclass stored in disposable.
 */
package com.solbetor.ui.survey

import androidx.lifecycle.ViewModel

import com.solbetor.mobile.common.entities.SurveyQuestion
import com.solbetor.mobile.common.feature.entities.DrivesIncentivePayload
import com.solbetor.mobile.common.utils.EventLiveData
import com.solbetor.mobile.common.utils.StateLiveData
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi

import io.reactivex.disposables.Disposable

abstract class SurveyViewModel : ViewModel() {
    sealed class ViewEvent {
        object Dismiss : ViewEvent()
        data class OpenUrl(val url: String) : ViewEvent()
        data class ShowConfirmationModal(val selectedReasons: List<String>, val freeFormText: String?) : ViewEvent()
        object Finish : ViewEvent()
        data class ShowModal(val modal: MobileOrchestrationApi.Modal) : ViewEvent()
        data class ShowWinBackModal(val isRsaNotNeeded: Boolean = true) : ViewEvent()
    }

    enum class ConfirmationCountry {
        US,
        CA,
        AU
    }

    data class SurveyInfo(
        val headerTitle: String?,
        val surveyTitle: String,
        val surveyBody: String,
        val primaryCtaText: String?,
        val secondaryCtaText: String?,
        val secondaryCtaUrl: String?,
        val confirmationDeepLinkUrl: String?
    )

    data class ConfirmationInfo(
        val confirmationTitle: String,
        val confirmationBody: String,
        val imageUrl: String?,
        val confirmationPrimaryCtaText: String?,
        val confirmationPrimaryCtaUrl: String?,
        val confirmationSecondaryCtaText: String?,
        val confirmationSecondaryCtaUrl: String?
    )

    data class SurveyViewState(
        val enablePrimaryCTA: Boolean = false,
        val showFeedback: Boolean = false,
        val confirmationCountry: ConfirmationCountry = ConfirmationCountry.US,
        val showConfirmation: Boolean = false,
        val drivesIncentives: DrivesIncentivePayload? = null,
        val showRefreshing: Boolean = false,
        val surveys: List<SurveyQuestion> = emptyList(),
        val surveyInfo: SurveyInfo? = null,
        val surveyConfirmationInfo: ConfirmationInfo? = null
    )

    val events = EventLiveData<ViewEvent>()
    val state = StateLiveData(SurveyViewState())
    /**
     * A list, not a set: checking the same key twice adds it twice, and one uncheck removes only
     * the first copy.
     */
    protected val selectedReasons = mutableListOf<String>()
    protected var disposable: Disposable? = null

    /**
     * Mirrors showFeedback so updateCtaState can decide without reading the state.
     */
    private var feedbackToggled: Boolean = false
    protected var feedbackString: String? = null
        /**
         * Subclasses can read the text, but only onFeedbackChanged and onFeedbackToggled change
         * it.
         */
        private set

    open fun dismissCTAClicked() {
        emitDismiss()
    }

    open fun secondaryCTAClicked(url: String? = null) {
        // A URL opens without dismissing; only a null URL dismisses.
        if (url != null) {
            events.value = ViewEvent.OpenUrl(url)
        } else {
            emitDismiss()
        }
    }

    open fun doneCTAClicked(url: String? = null) {
        if (url != null) {
            events.value = ViewEvent.OpenUrl(url)
        } else {
            emitDismiss()
        }
    }

    fun onFeedbackChanged(feedbackString: String) {
        // Trimming makes whitespace-only input count as empty, so "  " leaves the CTA disabled
        // while feedback is on.
        this.feedbackString = feedbackString.trim()
        updateCtaState()
    }

    protected fun emitDismiss() {
        events.value = ViewEvent.Dismiss
    }

    fun onFeedbackToggled(checked: Boolean) {
        state.value = state.value.copy(showFeedback = checked)
        feedbackToggled = checked
        if (!checked) {
            // Unchecking drops the typed text, so checking again keeps the CTA disabled until new
            // text arrives.
            feedbackString = null
        }
        updateCtaState()
    }

    open fun onReasonToggled(checked: Boolean, key: String, modal: MobileOrchestrationApi.Modal?) {
        if (checked) {
            // The modal is posted only when a reason is checked, and before the key is recorded.
            modal?.let { events.value = ViewEvent.ShowModal(it) }
            selectedReasons += key
        } else {
            selectedReasons -= key
        }

        updateCtaState()
    }

    abstract fun loadSurvey()

    // The primary CTA needs feedback text while feedback is on, otherwise at least one selected reason
    private fun updateCtaState() {
        val enable = if (feedbackToggled) {
            !feedbackString.isNullOrEmpty()
        } else {
            selectedReasons.isNotEmpty()
        }

        state.value = state.value.copy(enablePrimaryCTA = enable)
    }

    override fun onCleared() {
        // Stays null if no subscription was stored, and then nothing is disposed.
        disposable?.dispose()
    }
}
