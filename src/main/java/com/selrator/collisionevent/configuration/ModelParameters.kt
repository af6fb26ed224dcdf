package com.selrator.collisionevent.configuration

import kotlinx.serialization.Serializable

/**
 * One on-device model's name and the score threshold handed to it (PredictionManager's
 * model_names / model_thresholds inputs).
 */
@Serializable
data class ModelParameters(
    val modelName: String = "",
    val modelThreshold: Float = 0.5f,
)
