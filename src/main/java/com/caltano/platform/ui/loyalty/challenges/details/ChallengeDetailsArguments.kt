/*
 * Serializable argument that carries the identifier of the challenge to show.
 */
package com.caltano.platform.ui.loyalty.challenges.details

import kotlinx.serialization.Serializable
import app.events.Arguments

@Serializable
public data class ChallengeDetailsArguments(val challengeId: String) : Arguments
