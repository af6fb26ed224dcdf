/*
 * Reads and writes TripDetailsDataSchema as a JSON object with one key, tripInfo. The value of
 * that key is handed to the TripInfoSchema adapter, which is looked up from Moshi in the
 * constructor. fromJson skips every other key and keeps the last tripInfo if the key repeats;
 * toJson writes the single key back.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.internal.Util
import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TripDetailsDataSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripDetailsDataSchema>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "tripInfo",
    )

    private val tripInfoSchemaAdapter: JsonAdapter<TripInfoSchema> = MoshiUtils.adapterFor(
        moshi,
        TripInfoSchema::class.java,
        "tripInfo",
        "adapter(...)",
    )

    /**
     * A JSON null for tripInfo throws through Util.unexpectedNull while reading. A missing key
     * throws through Util.missingProperty after the object ends, so any returned object holds a
     * tripInfo.
     */
    override fun fromJson(reader: JsonReader): TripDetailsDataSchema {
        var tripInfo: TripInfoSchema? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    tripInfo = tripInfoSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "tripInfo",
                        "tripInfo",
                        reader,
                    )
                }
            }
        }
        reader.endObject()
        return TripDetailsDataSchema(
            tripInfo = tripInfo ?: throw Util.missingProperty("tripInfo", "tripInfo", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: TripDetailsDataSchema?,
    ) {
        // Null is refused here, so writing a null value needs the adapter wrapped with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tripInfo")
        tripInfoSchemaAdapter.toJson(writer, value.tripInfo)
        writer.endObject()
    }

    override fun toString(): String {
        return StringUtils.buildString(43, "GeneratedJsonAdapter(TripDetailsDataSchema)", "toString(...)")
    }
}
