/*
 * Handles the outer FuelEfficiencySchema object, whose only key is data. The nested object is
 * passed to the adapter Moshi resolves for FuelEfficiencyDataSchema. That adapter in turn reads
 * averageScore and trips. Any other key at this level is skipped.
 */
package com.selrator.appex.core.api.schema.fuelefficiency

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FuelEfficiencySchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FuelEfficiencySchema>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "data",
    )

    /**
     * This adapter is looked up once at construction, and each fromJson and toJson call reuses it
     * for the nested object.
     */
    private val nullableFuelEfficiencyDataSchemaAdapter: JsonAdapter<FuelEfficiencyDataSchema?> =
        moshi.adapter(
            FuelEfficiencyDataSchema::class.java,
            emptySet(),
            "data",
        )

    /**
     * The capacity of 42 matches the 21 + 20 + 1 characters appended.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(")
            .append("FuelEfficiencySchema")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): FuelEfficiencySchema {
        var data: FuelEfficiencyDataSchema? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If data is absent the result holds null. If data is repeated, the last one read
            // wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> data = nullableFuelEfficiencyDataSchemaAdapter.fromJson(reader)

            }
        }
        reader.endObject()
        return FuelEfficiencySchema(
            data = data,
        )
    }

    override fun toJson(writer: JsonWriter, value_: FuelEfficiencySchema?) {
        // A null top-level value is rejected here, so callers need nullSafe for nullable
        // positions.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableFuelEfficiencyDataSchemaAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
