/*
 * Maps the booking-type strings upcoming, previous and all to enum constants and back: toString
 * returns the string each constant was built with, and the nested Gson deserializer scans every
 * constant for a matching string. When no constant matches, it returns null instead of a constant.
 */
package com.solbetor.mobile.parking.webservices.entities

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import java.lang.reflect.Type

enum class ParkWhizBookingType(private val type: String) {
    UPCOMING("upcoming"),
    PREVIOUS("previous"),
    ALL("all");

    override fun toString(): String {
        return type
    }

    class TypeAdapter : JsonDeserializer<ParkWhizBookingType?> {

        // Unknown values map to null instead of failing the whole parse.
        @Throws(JsonParseException::class)
        override fun deserialize(json: JsonElement,
                                 typeOfT: Type,
                                 context: JsonDeserializationContext): ParkWhizBookingType? {
            val values = values()
            val target = json.asString
            values.forEach {
                // The match is exact and case-sensitive, so "Upcoming" deserializes to null rather
                // than UPCOMING.
                if (it.type == target) {
                    return it
                }
            }
            return null
        }
    }
}
