package com.caltano.platform.swiftlyservice.bralevo.api

import kotlinx.serialization.Serializable

/**
 * Decoding fails when the payload lacks braleVoId, since it has no default.
 */
@Serializable
data class UploadReceiptResponseDto(val braleVoId: String)
