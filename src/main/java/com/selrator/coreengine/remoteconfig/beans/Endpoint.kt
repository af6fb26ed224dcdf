package com.selrator.coreengine.remoteconfig.beans

import kotlinx.serialization.Serializable

/** A service of the engine's web services: its name in the configuration and its path on the domain. */
@Serializable
data class Endpoint(
    val name: String,
    val path: String,
)
