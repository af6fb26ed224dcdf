/*
 * Declares the serializable, closed set of events that the challenge details screen reports
 * outward. Of these, only DidActivateChallengeFailed is mapped by the composite view model, which
 * turns it into an authorization-required event.
 */
package com.caltano.platform.ui.loyalty.challenges.details

import app.events.ExternalEvent
import kotlinx.serialization.Serializable

@Serializable
sealed class ChallengeDetailsExternalEvent : ExternalEvent {
    data object DidPressBack : ChallengeDetailsExternalEvent()

    data object DidSelectPromptSignIn : ChallengeDetailsExternalEvent()

    data object DidSelectPromptSignUp : ChallengeDetailsExternalEvent()

    data object DidActivateChallengeFailed : ChallengeDetailsExternalEvent()
}
