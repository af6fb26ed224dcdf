/*
 * Declares a sealed, serializable set of ExternalEvent types, so code handling them can use an
 * exhaustive when.
 */
package com.caltano.platform.ui.loyalty.challenges.list

import app.events.ExternalEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public sealed class ChallengeListExternalEvent : ExternalEvent {

  /**
   * The only event that carries data, a challenge id.
   */
  @Serializable @SerialName("DidSelectChallenge") public data class DidSelectChallenge(val challengeId: String) : ChallengeListExternalEvent()

  @Serializable @SerialName("DidSelectViewAll") public data object DidSelectViewAll : ChallengeListExternalEvent()

  @Serializable @SerialName("DidSelectPromptSignIn") public data object DidSelectPromptSignIn : ChallengeListExternalEvent()

  @Serializable @SerialName("DidSelectPromptSignUp") public data object DidSelectPromptSignUp : ChallengeListExternalEvent()

  /**
   * Each SerialName string is the type tag written when encoding, so renaming one stops already
   * encoded events from decoding.
   */
  @Serializable @SerialName("ListAuthorizationRequired") public data object ListAuthorizationRequired : ChallengeListExternalEvent()
}
