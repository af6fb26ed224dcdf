/*
 * The calls the registration presenter makes on its screen: showing the content for a mode,
 * opening a sign-in or sign-up route, setting the result and finishing.
 */
package com.solbetor.ui.registerlogindialog;

import unnamed.AnalyticsSource;

/** The sign-up modal as its presenter drives it (written from RegistrationModalActivity's members). */
public interface RegistrationView {
    AnalyticsSource getEventSource();

    void openLogin();

    void openSignUp();

    void openSocialSignUp();

    void openSocialRegistration();

    void showWinChallengeContent();

    /**
     * RegistrationPresenter passes null for the WIN_GAS mode.
     */
    void showWinGasContent(String description);

    void showHelpingCommunityContent();

    void showRecallsContent();

    void showReviewsContent();

    void showVehiclesWithNoRecallsContent();

    void setResultOk();

    void setResultCanceled();

    void finish();
}
