package com.solbetor.ui.registerlogindialog

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.RegistrationLoginMode
import unnamed.AnalyticsSource
import unnamed.AnalyticsTracker
import unnamed.ButtonClickEvent

/**
 * The sign-up modal: its texts are those of the mode it was opened for; back from signing in or up, it closes as done
 * (result OK); closed otherwise, its result is canceled.
 */
class RegistrationPresenter(
    private val view: RegistrationView,
    private val loginConfig: DataManagerDelegate,
    private val mode: RegistrationLoginMode,
    private val analyticsSource: AnalyticsSource,
    private val analytics: AnalyticsTracker
) {
    fun onViewsReady() = when (mode) {
        RegistrationLoginMode.CHALLENGES -> view.showWinChallengeContent()
        // No win-gas description is configured: the modal's own.
        RegistrationLoginMode.WIN_GAS -> view.showWinGasContent(null)
        RegistrationLoginMode.MVB -> view.showHelpingCommunityContent()
        RegistrationLoginMode.RECALLS -> view.showRecallsContent()
        RegistrationLoginMode.VEHICLES_WITHOUT_RECALLS -> view.showVehiclesWithNoRecallsContent()
        RegistrationLoginMode.REVIEWS -> view.showReviewsContent()
    }

    fun onResume() {
        if (loginConfig.isLoggedIn) {
            view.setResultOk()
            view.finish()
        }
    }

    fun onCloseRequested() = view.finish()

    fun onFinish() {
        if (!loginConfig.isLoggedIn) view.setResultCanceled()
    }

    fun onSignUpWithEmailClicked() {
        analytics.track(ButtonClickEvent(analyticsSource, "Sign_Up_With_Email"))
        view.openSignUp()
    }

    fun onLoginClicked() {
        analytics.track(ButtonClickEvent(analyticsSource, "Login_Here"))
        view.openLogin()
    }

    fun onFirstSocialButtonClicked() = view.openSocialSignUp()

    fun onSecondSocialButtonClicked() = view.openSocialRegistration()
}
