package com.selrator.appex.logging.http.request

import com.squareup.moshi.Json

/**
 * LoggingMetaInfoRequest is the model class that represents the request body of log information that needs to be sent to the metadata end point
 * @param metaData Meta info data
 * @param loggingEvent Actual event logging request
 */
data class LoggingMetaInfoRequest (
    @Json(name = "packetMetaData") val metaData: LoggingMetaDataSchema,
    @Json(name = "eventSummary") val loggingEvent: LoggingSchema
)
