/*
 * Declares the closed set of intents the challenge list accepts: location and store changes,
 * sign-in and sign-up prompts, refresh, view-all, challenge presses and activation, the
 * phone-number modal, and card visibility.
 */
package com.caltano.platform.ui.loyalty.challenges.list

import app.events.EventMarker

/**
 * Because the class is sealed, a when over these events can be exhaustive without an else branch.
 */
sealed class ChallengeListEvent : EventMarker {
    data class OnLocationChanged(
        val latitude: Double,
        val longitude: Double,
    ) : ChallengeListEvent()

    /**
     * ChallengeListComponent sends this when the current-store child reports DidChangeStore.
     */
    data class OnStoreIdChanged(
        val storeId: String,
    ) : ChallengeListEvent()

    data object OnSelectPromptSignIn : ChallengeListEvent()

    data object OnSelectPromptSignUp : ChallengeListEvent()

    data object OnRefresh : ChallengeListEvent()

    data object OnViewAllClicked : ChallengeListEvent()

    data class OnChallengePressed(
        val challengeId: String,
    ) : ChallengeListEvent()

    data class OnChallengeActivated(
        val challengeId: String,
    ) : ChallengeListEvent()

    data class OnPhoneModalCtaPressed(
        val phoneNumber: String,
    ) : ChallengeListEvent()

    data object OnPhoneModalPhoneClosed : ChallengeListEvent()

    data class OnChallengeCardVisible(
        val challengeId: String,
    ) : ChallengeListEvent()
}
