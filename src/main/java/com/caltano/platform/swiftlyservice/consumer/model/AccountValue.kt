/*
 * Holds account links, read from the "_links" key, and attributes; a missing verificationToken
 * decodes as null.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AccountValue(
    @SerialName("_links") val links: AccountLinks,
    val attributes: AccountAttributes,
    val verificationToken: String? = null,
)
