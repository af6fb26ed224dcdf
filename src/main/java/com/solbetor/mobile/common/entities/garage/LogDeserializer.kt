/*
 * Picks the concrete log class for a JSON object from its "log_type" field, then hands the same
 * JSON back to Gson to build it as a MaintenanceLog, OilChangeLog or FuelLog.
 */
package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.webservices.apis.LogType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class LogDeserializer : JsonDeserializer<Log?> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Log? {
        // asJsonObject throws if the element is not a JSON object; a missing "log_type" field
        // leaves logType null.
        val logTypeJson = json.asJsonObject.get("log_type")
        val logType = logTypeJson?.let {
            context.deserialize<LogType>(it, object : TypeToken<LogType>() {}.type)
        }

        // A null or unmatched log type yields a null Log rather than an error.
        return logType?.let {
            when (it) {
                LogType.MAINTENANCE_LOG -> context.deserialize<Log>(
                    json,
                    object : TypeToken<MaintenanceLog>() {}.type
                )
                LogType.OIL_CHANGE_LOG -> context.deserialize<Log>(
                    json,
                    object : TypeToken<OilChangeLog>() {}.type
                )
                LogType.FUEL_LOG -> context.deserialize<Log>(
                    json,
                    object : TypeToken<FuelLog>() {}.type
                )
                else -> null
            }
        }
    }
}
