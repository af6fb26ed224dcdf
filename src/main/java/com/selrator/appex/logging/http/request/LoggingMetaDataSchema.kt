package com.selrator.appex.logging.http.request

import com.squareup.moshi.Json

/**
 * Model class that represents the MetaData Section of the request to upload log information to the server endpoint
 *
 * @param orgId Org id of the SDK app being used
 * @param userId User Id of the user of the device
 * @param deviceId is a identifier for the device
 * @param timestamp This is the time stamp of the message
 * @param messageType This is the message type id that is used to specify this message
 */
data class LoggingMetaDataSchema(
    @Json(name = "orgId") val orgId: String,
    @Json(name = "userId") val userId: String,
    @Json(name = "deviceId") val deviceId: String,
    @Json(name = "message_timestamp") val timestamp: Long = System.currentTimeMillis(),
    @Json(name = "message_type_id") val messageType: String = "MB-APX-LOG-MSG0001"
)
