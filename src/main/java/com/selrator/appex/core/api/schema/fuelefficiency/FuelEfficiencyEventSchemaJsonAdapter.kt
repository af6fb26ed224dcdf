/*
 * Reads and writes FuelEfficiencyEventSchema as a flat JSON object holding a numeric id and a
 * string type. Both values are optional, and each is delegated to a Moshi-supplied adapter.
 * Reading fills two local variables before building the object once at the end. Writing emits the
 * same two keys in the same order.
 */
package com.selrator.appex.core.api.schema.fuelefficiency

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FuelEfficiencyEventSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FuelEfficiencyEventSchema>() {
    /**
     * The position in this list is the index that selectName returns, so index 0 is id and index 1
     * is type.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "type",
    )

    /**
     * The boxed Integer type is used so that a missing or null id stays null instead of becoming
     * 0.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "id",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "type",
    )

    /**
     * The capacity of 47 counts 21 + 25 + 1 characters.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(")
            .append("FuelEfficiencyEventSchema")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): FuelEfficiencyEventSchema {
        var id: Int? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped. Duplicate keys keep the last value. An empty object gives
            // an event whose fields are both null.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> id = nullableIntAdapter.fromJson(reader)

                1 -> type = nullableStringAdapter.fromJson(reader)

            }
        }
        reader.endObject()
        return FuelEfficiencyEventSchema(
            id = id,
            type = type,
        )
    }

    override fun toJson(writer: JsonWriter, value_: FuelEfficiencyEventSchema?) {
        // Only a non-null event can be written, and a nullable position needs the nullSafe
        // wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
