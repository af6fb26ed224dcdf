/*
 * Lists the user actions the challenge details screen sends to its view model: going back,
 * refreshing, activating a challenge along with its dialog, and the sign-in and sign-up prompts.
 */
package com.caltano.platform.ui.loyalty.challenges.details

import app.events.EventMarker

internal sealed class ChallengeDetailsViewEvent : EventMarker {
    data object OnBackPressed : ChallengeDetailsViewEvent()
    data object OnRefresh : ChallengeDetailsViewEvent()

    data object OnChallengeActivateSelected : ChallengeDetailsViewEvent()
    data object OnDialogDismissed : ChallengeDetailsViewEvent()
    /**
     * Carries the phone number entered in the dialog as a raw string.
     */
    data class OnPhoneNumberDialogCtaPressed(val phoneNumber: String) : ChallengeDetailsViewEvent()

    data object OnSelectPromptSignIn : ChallengeDetailsViewEvent()
    data object OnSelectPromptSignUp : ChallengeDetailsViewEvent()
}
