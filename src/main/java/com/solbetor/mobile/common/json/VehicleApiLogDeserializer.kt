/*
 * Picks the VehicleApi.Log subtype from each JSON object's log_type string and lets the Gson
 * context read the object as that subtype.
 */
package com.solbetor.mobile.common.json

import com.solbetor.mobile.common.webservices.apis.LogType
import com.solbetor.mobile.common.webservices.apis.VehicleApi
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class VehicleApiLogDeserializer : JsonDeserializer<VehicleApi.Log> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): VehicleApi.Log {
        // The object must carry log_type as a string, and LogType.from maps it to a constant or to
        // null.
        val logType = LogType.from(json.asJsonObject["log_type"].asString)
        // There is no else branch, so the compiler requires these branches to cover every LogType
        // constant and null.
        return when (logType) {
            LogType.FUEL_LOG -> context.deserialize(json, VehicleApi.FuelLog::class.java)
            LogType.OIL_CHANGE_LOG -> context.deserialize(json, VehicleApi.OilChangeLog::class.java)
            LogType.MAINTENANCE_LOG -> context.deserialize(json, VehicleApi.MaintenanceLog::class.java)
            // When LogType.from gives null, the base Log type is used instead of a subtype, read by a
            // Gson without this deserializer.
            null -> Gson().fromJson(json, VehicleApi.Log::class.java)
        }
    }
}
