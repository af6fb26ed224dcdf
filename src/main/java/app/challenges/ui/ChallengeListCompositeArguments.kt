package app.challenges.ui

import app.events.Arguments2
import kotlinx.serialization.Serializable

/** The challenge list screen takes no arguments of its own; its children get theirs from it. */
@Serializable
class ChallengeListCompositeArguments : Arguments2
