package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

/** The settings of this event in the remote configuration; the engine reads none of them yet. */
@Serializable
class AutomotiveTripSummaryConfig
