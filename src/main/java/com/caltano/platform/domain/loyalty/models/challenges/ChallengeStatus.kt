/*
 * Serializable challenge states. Kotlinx serialization encodes them by constant name, so renaming
 * a constant changes the encoded value.
 */
package com.caltano.platform.domain.loyalty.models.challenges

import kotlinx.serialization.Serializable

@Serializable
public enum class ChallengeStatus(){
    Completed,
    Available,
    Activated,
    Expired,
    Disabled,
    Unknown;


public companion object
}
