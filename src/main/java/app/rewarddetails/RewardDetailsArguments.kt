package app.rewarddetails

import app.events.Arguments
import kotlinx.serialization.Serializable

/** The reward the details screen shows (its internal id, as the rewards list hands it out). */
@Serializable
data class RewardDetailsArguments(val rewardId: String) : Arguments
