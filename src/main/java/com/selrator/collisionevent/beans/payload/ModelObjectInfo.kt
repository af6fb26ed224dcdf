/*
 * Serializable record that pairs a model name with a CollisionConfiguration, written as a nested
 * object.
 */
package com.selrator.collisionevent.beans.payload

import com.selrator.collisionevent.configuration.CollisionConfiguration
import kotlinx.serialization.Serializable

@Serializable
data class ModelObjectInfo(
    val modelName: String,
    val configuration: CollisionConfiguration
)
