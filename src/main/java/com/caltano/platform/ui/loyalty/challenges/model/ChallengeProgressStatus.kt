/*
 * Lists the serializable UI states of a challenge: activation steps, activation errors and end
 * states.
 */
package com.caltano.platform.ui.loyalty.challenges.model

import kotlinx.serialization.Serializable

@Serializable
enum class ChallengeProgressStatus {
    Available,
    Activating,
    InitialActivation,
    Active,
    ActivateError,
    ActivateAuthError,
    Complete,
    Expired,
    Disabled,
    Unknown
}
