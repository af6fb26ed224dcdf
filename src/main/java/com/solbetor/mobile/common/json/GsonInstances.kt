package com.solbetor.mobile.common.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.solbetor.mobile.common.entities.BaseBroadcast
import org.threeten.bp.LocalDate
import java.util.Date

/**
 * The app's shared Gson instances: GENERIC is plain Gson; gson knows the app's date types and
 * broadcast kinds and reads web-service responses (WEBSERVICE_RESPONSE, typedGson).
 */
object GsonInstances {
    @JvmField
    val GENERIC: Gson = Gson()

    @JvmField
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, DateTypeAdapter())
        .registerTypeAdapter(java.sql.Date::class.java, SqlDateTypeAdapter())
        .registerTypeAdapter(LocalDate::class.java, LocalDateTypeAdapter())
        .registerTypeAdapter(BaseBroadcast::class.java, BroadcastDeserializer())
        .registerTypeAdapter(org.threeten.bp.OffsetDateTime::class.java, OffsetDateTimeTypeAdapter()) // The parking passes' times
        .registerTypeAdapter(com.solbetor.mobile.common.feature.FeatureConfig::class.java, com.solbetor.mobile.common.feature.FeatureGateFeaturesDeserializer()) // The feature gate's answer
        .create()

    @JvmField
    val WEBSERVICE_RESPONSE: Gson = gson

    @JvmField
    val typedGson: Gson = gson
}
