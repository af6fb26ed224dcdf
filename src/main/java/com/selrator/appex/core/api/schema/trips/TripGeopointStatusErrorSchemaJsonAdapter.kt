/*
 * Reads and writes TripGeopointStatusErrorSchema as a JSON object with two optional string keys,
 * "code" and "message". One nullable string adapter serves both fields. fromJson assigns whichever
 * of the two keys appear, skips the rest and returns after endObject. toJson always emits code
 * before message.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TripGeopointStatusErrorSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripGeopointStatusErrorSchema>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "code",
        "message"
    )

    /**
     * This adapter is labelled with "code" but is shared by code and message, so both values pass
     * through the same String? adapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        MoshiUtils.adapterFor(moshi, String::class.java, "code", "adapter(...)")

    override fun fromJson(reader: JsonReader): TripGeopointStatusErrorSchema {
        reader.beginObject()
        var code: String? = null
        var message: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Absent keys stay null, so an empty object {} yields code = null and message =
                // null rather than an error.
                0 -> code = nullableStringAdapter.fromJson(reader)
                1 -> message = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return TripGeopointStatusErrorSchema(
            code = code,
            message = message
        )
    }

    /**
     * Whether a null field is written as "code":null or dropped together with its name depends on
     * the writer's serializeNulls setting, not on this method.
     */
    override fun toJson(writer: JsonWriter, value_: TripGeopointStatusErrorSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }

    override fun toString(): String =
        StringUtils.buildString(51, "GeneratedJsonAdapter(TripGeopointStatusErrorSchema)", "toString(...)")

}
