/*
 * Converts TripGeopointSchema objects to and from a JSON object with the keys "status" and
 * "geopointData", passing each value to the adapter held for its type. fromJson reads the object's
 * keys once, in any order, matches them against options by position, and builds the result only
 * after endObject. toJson always writes the two keys in the same order, status first. Both fields
 * are nullable, so neither key is required.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TripGeopointSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripGeopointSchema>() {
    /**
     * The positions here are the cases in fromJson: index 0 is status and index 1 is geopointData.
     * Reordering these names means reordering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "status",
        "geopointData"
    )

    private val nullableTripGeopointStatusSchemaAdapter: JsonAdapter<TripGeopointStatusSchema?> =
        MoshiUtils.adapterFor(moshi, TripGeopointStatusSchema::class.java, "status", "adapter(...)")

    private val nullableTripGeopointDataSchemaAdapter: JsonAdapter<TripGeopointDataSchema?> =
        MoshiUtils.adapterFor(moshi, TripGeopointDataSchema::class.java, "geopointData", "adapter(...)")

    override fun fromJson(reader: JsonReader): TripGeopointSchema {
        reader.beginObject()
        var status: TripGeopointStatusSchema? = null
        var geopointData: TripGeopointDataSchema? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key such as "extra" is skipped together with its whole value,
                    // nested objects included, so the reader stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                // A missing key and an explicit JSON null both leave status null. If the key
                // appears twice, the last value wins.
                0 -> status = nullableTripGeopointStatusSchemaAdapter.fromJson(reader)
                1 -> geopointData = nullableTripGeopointDataSchemaAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return TripGeopointSchema(
            status = status,
            geopointData = geopointData
        )
    }

    override fun toJson(writer: JsonWriter, value_: TripGeopointSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        nullableTripGeopointStatusSchemaAdapter.toJson(writer, value_.status)
        writer.name("geopointData")
        nullableTripGeopointDataSchemaAdapter.toJson(writer, value_.geopointData)
        writer.endObject()
    }

    override fun toString(): String =
        StringUtils.buildString(40, "GeneratedJsonAdapter(TripGeopointSchema)", "toString(...)")

}
