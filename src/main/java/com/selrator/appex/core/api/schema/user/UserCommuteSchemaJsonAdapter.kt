/*
 * Reads and writes UserCommuteSchema as a JSON object through Moshi. Adapters for the nested
 * origin, time, destination and path-list types come from the supplied Moshi at construction, so a
 * failure inside a nested value aborts the whole commute. fromJson gathers fields in any key order
 * into nullable locals, and only after the object closes does it check that the required ones were
 * present. toJson writes all eleven keys in a fixed order and maps tripId back to latestTripId.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserCommuteSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<UserCommuteSchema>() {
    /**
     * selectName returns the position of a name in this list, so the when indices 0 to 10 depend
     * on this order; index 9 is latestTripId, which fills tripId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "likelihood",
        "origin",
        "departureDayOfWeek",
        "departureTime",
        "destination",
        "arrivalDayOfWeek",
        "arrivalTime",
        "updatedTs",
        "commuteId",
        "latestTripId",
        "paths"
    )

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "likelihood")
    private val userOriginSchemaAdapter: JsonAdapter<UserOriginSchema> =
        moshi.adapter(UserOriginSchema::class.java, emptySet(), "origin")
    /**
     * One Int adapter serves both departureDayOfWeek and arrivalDayOfWeek, and this class applies
     * no range check to either value.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "departureDayOfWeek")
    /**
     * Shared by departureTime and arrivalTime, so both times are decoded by the same
     * UserTimeSchema adapter instance.
     */
    private val userTimeSchemaAdapter: JsonAdapter<UserTimeSchema> =
        moshi.adapter(UserTimeSchema::class.java, emptySet(), "departureTime")
    private val userDestinationSchemaAdapter: JsonAdapter<UserDestinationSchema> =
        moshi.adapter(UserDestinationSchema::class.java, emptySet(), "destination")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "updatedTs")
    /**
     * The lookup uses the plain String type but is typed nullable, because the optional ids may
     * arrive as JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "commuteId")
    /**
     * Builds the List<UserCommutePathSchema> type at runtime, because a class literal cannot carry
     * the element type. Each element goes through the adapter Moshi resolves for
     * UserCommutePathSchema, so one invalid path entry fails the whole commute.
     */
    private val nullableListOfUserCommutePathSchemaAdapter: JsonAdapter<MutableList<UserCommutePathSchema>?> =
        moshi.adapter<MutableList<UserCommutePathSchema>?>(
            Types.newParameterizedType(
                MutableList::class.java, UserCommutePathSchema::class.java
            ), emptySet(), "paths"
        )

    override fun fromJson(reader: JsonReader): UserCommuteSchema {
        var likelihood: Double? = null
        var origin: UserOriginSchema? = null
        var departureDayOfWeek: Int? = null
        var departureTime: UserTimeSchema? = null
        var destination: UserDestinationSchema? = null
        var arrivalDayOfWeek: Int? = null
        var arrivalTime: UserTimeSchema? = null
        var updatedTs: String? = null
        var commuteId: String? = null
        var tripId: String? = null
        var paths: MutableList<UserCommutePathSchema>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order, and a repeated key overwrites the previous value.
            when (reader.selectName(options)) {
                // JSON null for any required field (indices 0 to 7) throws at once instead of
                // waiting for the missing-property checks.
                0 -> likelihood = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "likelihood", "likelihood", reader
                )

                // Nested objects are parsed wholly by their own adapter, which must leave the
                // reader after the object so that the loop can continue.
                1 -> origin = userOriginSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "origin", "origin", reader
                    )

                2 -> departureDayOfWeek = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "departureDayOfWeek", "departureDayOfWeek", reader
                    )

                3 -> departureTime =
                    userTimeSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "departureTime", "departureTime", reader
                    )

                4 -> destination =
                    userDestinationSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "destination", "destination", reader
                    )

                5 -> arrivalDayOfWeek = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "arrivalDayOfWeek", "arrivalDayOfWeek", reader
                    )

                6 -> arrivalTime =
                    userTimeSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "arrivalTime", "arrivalTime", reader
                    )

                7 -> updatedTs = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "updatedTs", "updatedTs", reader
                )

                // For the optional fields, JSON null and an absent key both leave null, so the two
                // cases cannot be told apart afterwards.
                8 -> commuteId = nullableStringAdapter.fromJson(reader)
                9 -> tripId = nullableStringAdapter.fromJson(reader)
                // An empty JSON array gives an empty list, which differs from the null produced by
                // a missing or null paths key.
                10 -> paths = nullableListOfUserCommutePathSchemaAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are ignored; selectName does not consume them, so skipName must
                    // come before skipValue.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // The arguments are checked in constructor order, so when several required keys are
        // missing, the error names the first one, likelihood before origin and so on.
        return UserCommuteSchema(
            likelihood = likelihood ?: throw Util.missingProperty(
                "likelihood", "likelihood", reader
            ),
            origin = origin ?: throw Util.missingProperty("origin", "origin", reader),
            departureDayOfWeek = departureDayOfWeek ?: throw Util.missingProperty(
                "departureDayOfWeek", "departureDayOfWeek", reader
            ),
            departureTime = departureTime ?: throw Util.missingProperty(
                "departureTime", "departureTime", reader
            ),
            destination = destination ?: throw Util.missingProperty(
                "destination", "destination", reader
            ),
            arrivalDayOfWeek = arrivalDayOfWeek ?: throw Util.missingProperty(
                "arrivalDayOfWeek", "arrivalDayOfWeek", reader
            ),
            arrivalTime = arrivalTime ?: throw Util.missingProperty(
                "arrivalTime", "arrivalTime", reader
            ),
            updatedTs = updatedTs ?: throw Util.missingProperty(
                "updatedTs", "updatedTs", reader
            ),
            commuteId = commuteId,
            tripId = tripId,
            paths = paths
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserCommuteSchema?) {
        // Only non-null values are written here; a caller that needs to write a null top-level
        // value must use nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("likelihood")
        doubleAdapter.toJson(writer, value_.likelihood)
        writer.name("origin")
        userOriginSchemaAdapter.toJson(writer, value_.origin)
        writer.name("departureDayOfWeek")
        intAdapter.toJson(writer, value_.departureDayOfWeek)
        writer.name("departureTime")
        userTimeSchemaAdapter.toJson(writer, value_.departureTime)
        writer.name("destination")
        userDestinationSchemaAdapter.toJson(writer, value_.destination)
        writer.name("arrivalDayOfWeek")
        intAdapter.toJson(writer, value_.arrivalDayOfWeek)
        writer.name("arrivalTime")
        userTimeSchemaAdapter.toJson(writer, value_.arrivalTime)
        writer.name("updatedTs")
        stringAdapter.toJson(writer, value_.updatedTs)
        // With default writer settings, a null commuteId, tripId or paths makes Moshi drop that
        // key; with serializeNulls enabled it is written as null.
        writer.name("commuteId")
        nullableStringAdapter.toJson(writer, value_.commuteId)
        // The property is tripId but the key on the wire is latestTripId, the same name fromJson
        // reads at index 9.
        writer.name("latestTripId")
        nullableStringAdapter.toJson(writer, value_.tripId)
        writer.name("paths")
        nullableListOfUserCommutePathSchemaAdapter.toJson(writer, value_.paths)
        writer.endObject()
    }

    /**
     * The capacity of 39 is the exact final length: 21 characters of prefix, 17 of the class name
     * and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
        append("UserCommuteSchema")
        append(')')
    }
}
