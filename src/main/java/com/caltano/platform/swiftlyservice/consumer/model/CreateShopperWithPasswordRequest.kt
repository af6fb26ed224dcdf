/*
 * Serializable request where banner id, email and password are required, while registration and
 * firebaseUserId default to null and may be left out of input.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

@Serializable
public data class CreateShopperWithPasswordRequest(
    public val bannerId: String,
    public val email: String,
    public val password: String,
    public val registration: CreateShopperWithPasswordRequestRegistration? = null,
    public val firebaseUserId: String? = null,
)
