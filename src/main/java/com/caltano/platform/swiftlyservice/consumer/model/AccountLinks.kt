/*
 * Models an account's links as a kotlinx.serialization class: one required self link and optional
 * action links.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

/**
 * Missing action keys decode to null through their defaults; a missing self fails decoding.
 */
@Serializable
data class AccountLinks(
    val self: HalLink,
    val register: AccountLinksRegister? = null,
    val update: AccountLinksRegister? = null,
    val delete: AccountLinksRegister? = null,
    val startPhoneVerification: AccountLinksRegister? = null,
    val finishPhoneVerification: AccountLinksRegister? = null,
    val signIn: AccountLinksRegister? = null,
    val metadata: AccountLinksRegister? = null,
    val forgotPassword: AccountLinksRegister? = null,
)
