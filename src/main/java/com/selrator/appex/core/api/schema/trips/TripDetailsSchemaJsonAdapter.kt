/*
 * Reads and writes TripDetailsSchema as a JSON object with the known keys "status" and "data". The
 * constructor resolves one delegate adapter per field from the given Moshi instance. fromJson
 * walks the keys, passes each known value to its delegate and skips unknown ones. Only after the
 * object closes does it check that both fields arrived. toJson writes both keys in a fixed order,
 * so reading and then writing drops any unknown keys.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TripDetailsSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<TripDetailsSchema>() {

    /**
     * selectName returns 0 for "status" and 1 for "data", and the when branches below depend on
     * that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "data")

    private val tripsStatusSchemaAdapter: JsonAdapter<TripsStatusSchema>
    private val tripDetailsDataSchemaAdapter: JsonAdapter<TripDetailsDataSchema>

    init {

        tripsStatusSchemaAdapter = MoshiUtils.adapter(moshi, TripsStatusSchema::class.java, "status", "adapter(...)")

        tripDetailsDataSchemaAdapter = MoshiUtils.adapter(moshi, TripDetailsDataSchema::class.java, "data", "adapter(...)")

    }

    override fun fromJson(reader: JsonReader): TripDetailsSchema {

        reader.beginObject()

        var _tripsStatusSchema: TripsStatusSchema? = null
        var _tripDetailsDataSchema: TripDetailsDataSchema? = null

        // A repeated key overwrites the earlier value, and a JSON null for either key fails at
        // once with unexpectedNull instead of being stored.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> _tripsStatusSchema =
                    tripsStatusSchemaAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("status", "status", reader)
                1 -> _tripDetailsDataSchema =
                    tripDetailsDataSchemaAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("data_", "data", reader)
                -1 -> {
                    // Both the name and the value of an unknown key such as "meta" must be
                    // consumed, or the next selectName would land on the value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Presence is checked after endObject, so {"status": {...}} is read to its end before
        // missingProperty reports "data".
        val _tripsStatusSchemaNonNull: TripsStatusSchema =
            _tripsStatusSchema ?: throw Util.missingProperty("status", "status", reader)

        val _tripDetailsDataSchemaNonNull: TripDetailsDataSchema =
            _tripDetailsDataSchema ?: throw Util.missingProperty("data_", "data", reader)

        return TripDetailsSchema(_tripsStatusSchemaNonNull, _tripDetailsDataSchemaNonNull)
    }

    override fun toJson(writer: JsonWriter, value_: TripDetailsSchema?) {

        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values."
            )
        }

        writer.beginObject()

        writer.name("status")
        tripsStatusSchemaAdapter.toJson(writer, value_.status)

        writer.name("data")
        tripDetailsDataSchemaAdapter.toJson(writer, value_.data)

        writer.endObject()

    }

    override fun toString(): String {

        return StringUtils.build(39, "GeneratedJsonAdapter(TripDetailsSchema)", "toString(...)")

    }

}
