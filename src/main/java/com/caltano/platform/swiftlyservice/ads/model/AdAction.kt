/*
 * Serializable ad action in which name and target are mandatory, and @Required makes the action
 * key mandatory in JSON despite its NONE default.
 */
package com.caltano.platform.swiftlyservice.ads.model

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable

data class AdAction (

    @SerialName("name")
    val name: kotlin.String,

    @Required
    @SerialName("action")
    val action: AdActionType = AdActionType.NONE,

    @SerialName("target")
    val target: kotlin.String

)
