/*
 * Serializable request pairing a banner id with an identity token; its three nullable deletion
 * flags default to null when omitted.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

@Serializable
data class DeleteShopperWithTokenRequest(
       val bannerId: String,
       val idToken: String,
       val deleteFirebaseAccount: Boolean? = null,
       val deleteZalteVo: Boolean? = null,
       val deleteSyncedPartnerAccounts: Boolean? = null
)
