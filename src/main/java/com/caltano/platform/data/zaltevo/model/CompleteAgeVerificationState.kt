/*
 * Serializable result of completing age verification; passed is false when absent.
 */
package com.caltano.platform.data.zaltevo.model

import kotlinx.serialization.Serializable

@Serializable
data class CompleteAgeVerificationState(
    val passed: Boolean = false,
    val account: GraphQlZalteVoDto?,
)
