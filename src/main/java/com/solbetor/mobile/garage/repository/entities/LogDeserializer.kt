/*
 * Turns a JSON object into one of three concrete Log subclasses for Gson. It first reads the
 * log_type field through the context, then deserializes the whole element again as the matching
 * subclass using that subclass's type token.
 */
package com.solbetor.mobile.garage.repository.entities

import com.solbetor.mobile.common.webservices.apis.LogType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class LogDeserializer : JsonDeserializer<Log> {
    // Picks the concrete log class from the "log_type" field; unknown or missing types yield null.
    override fun deserialize(jsonElement: JsonElement, type: Type, jsonDeserializationContext: JsonDeserializationContext): Log? {
        var log: Log? = null

        // asJsonObject throws when the element is not a JSON object, so arrays or primitives fail
        // here instead of returning null.
        val logTypeNode = jsonElement.asJsonObject.get("log_type")
        if (logTypeNode != null) {
            // Reading the enum through the context reuses Gson's enum name mapping for LogType.
            val logType = jsonDeserializationContext.deserialize<LogType>(logTypeNode, LogTypeToken().type)
            if (logType != null) {
                when (logType) {
                    LogType.FUEL_LOG -> log = jsonDeserializationContext.deserialize(jsonElement, FuelLogType().type)
                    LogType.MAINTENANCE_LOG -> log = jsonDeserializationContext.deserialize(jsonElement, MaintenanceLogType().type)
                    LogType.OIL_CHANGE_LOG -> log = jsonDeserializationContext.deserialize(jsonElement, OilChangeLogType().type)
                    else -> {
                    }
                }
            }
        }
        return log
    }

}
