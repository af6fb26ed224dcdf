/*
 * Serializable record pairing two string lists with two optional boolean flags.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

/**
 * The lists have no defaults, so kotlinx decoding fails when either is missing.
 */
@Serializable
data class ProgressLog(

    val progressLog: List<String>,

    val log: List<String>,

    val empty: kotlin.Boolean? = null,

    val notEmpty: kotlin.Boolean? = null,

)
