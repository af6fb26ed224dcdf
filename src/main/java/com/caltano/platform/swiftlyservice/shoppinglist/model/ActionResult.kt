/*
 * Serializable action outcome linking a result type to a correlationId, with optional failure
 * details.
 */
package com.caltano.platform.swiftlyservice.shoppinglist.model

import kotlinx.serialization.Serializable

@Serializable
data class ActionResult(
    val correlationId: String,
    val result: ResultType,
    val failureMessage: String? = null,
    val failure: ActionResultFailure? = null
)
