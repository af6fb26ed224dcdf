/*
 * Converts ReconnectResponseSchema to and from a JSON object with a required integer status and an
 * optional nested data object. In init it fetches an Int adapter and a ReconnectResponseDataSchema
 * adapter from Moshi. fromJson hands the data value to the nested adapter, which applies its own
 * rules for the two token strings. Only status must be present, so {"status":200} yields a result
 * whose data is null.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReconnectResponseSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<ReconnectResponseSchema>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("status", "data")
    private val intAdapter: JsonAdapter<Int>
    /**
     * Declared nullable because data may be absent or null in the response.
     */
    private val nullableReconnectResponseDataSchemaAdapter: JsonAdapter<ReconnectResponseDataSchema?>
    override fun fromJson(reader: JsonReader): ReconnectResponseSchema {
        var status: Int? = null
        var data: ReconnectResponseDataSchema? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    status = intAdapter.fromJson(reader)
                    // A JSON null status fails here even though the key is present.
                    if (status == null) throw Util.unexpectedNull("status", "status", reader)
                }
                // The nested adapter's result is stored without a null check, so a null result
                // leaves data null.
                1 -> data = nullableReconnectResponseDataSchemaAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Status is the only field whose absence fails the read; a missing data key is allowed.
        return if (status == null) {
            throw Util.missingProperty("status", "status", reader)
        } else ReconnectResponseSchema(status!!, data)
    }

    override fun toJson(writer: JsonWriter, value_: ReconnectResponseSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.name("data")
        // The "data" name is always written, and the nested adapter then writes whatever
        // value_.data holds.
        nullableReconnectResponseDataSchemaAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String {
        return StringUtils.build(
            45,
            "GeneratedJsonAdapter(ReconnectResponseSchema)",
            "toString(...)"
        )
    }

    init {
        // The primitive int class is requested, which gives the Int adapter used for status.
        intAdapter = MoshiUtils.adapterFor(
            moshi,
            Int::class.javaPrimitiveType!!,
            "status",
            "adapter(...)"
        )
        nullableReconnectResponseDataSchemaAdapter = MoshiUtils.adapterFor(
            moshi,
            ReconnectResponseDataSchema::class.java,
            "data",
            "adapter(...)"
        )
    }
}
