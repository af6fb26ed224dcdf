/*
 * Implements ResponseDocument for the age verification response; data stays null when the payload
 * has no data field.
 */
package com.caltano.platform.data.zaltevo.model

import document.ResponseDocument
import kotlinx.serialization.Serializable

@Serializable
data class CompleteAgeVerificationResponseDocument(
    override val data: CompleteAgeVerificationResponse? = null
): ResponseDocument<CompleteAgeVerificationResponse>
