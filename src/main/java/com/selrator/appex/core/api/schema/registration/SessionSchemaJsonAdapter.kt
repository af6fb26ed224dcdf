/*
 * Converts SessionSchema to and from JSON in which only the integer "status" is required, while
 * the "data" object, read through the SessionDataSchema adapter, and the "message" string may be
 * absent or null. fromJson collects values in one pass and calls the constructor after endObject,
 * so input field order does not matter. toJson names all three fields in the order status, data,
 * message.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SessionSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<SessionSchema>() {
    /**
     * Indices 0, 1 and 2 from these names drive the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "data", "message")

    private val intAdapter: JsonAdapter<Int> = MoshiUtils.adapterFor(
        moshi,
        Int::class.javaPrimitiveType!!,
        "status",
        "adapter(...)",
    )
    private val nullableSessionDataSchemaAdapter: JsonAdapter<SessionDataSchema?> =
        MoshiUtils.adapterFor(moshi, SessionDataSchema::class.java, "sessionData", "adapter(...)")
    private val nullableStringAdapter: JsonAdapter<String?> =
        MoshiUtils.adapterFor(moshi, String::class.java, "message", "adapter(...)")

    override fun fromJson(reader: JsonReader): SessionSchema {
        var status: Int? = null
        var sessionData: SessionDataSchema? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)
                // There is no null check here: an absent key and a JSON null both leave
                // sessionData null, and a later duplicate key replaces an earlier one.
                1 -> sessionData = nullableSessionDataSchemaAdapter.fromJson(reader)
                2 -> message = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"status":0,"message":"ok"} yields status 0, sessionData null and message "ok";
        // only a missing status throws.
        return SessionSchema(
            status
                ?: throw Util.missingProperty("status", "status", reader),
            sessionData,
            message,
        )
    }

    override fun toJson(writer: JsonWriter, value: SessionSchema?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.name("data")
        // When sessionData is null, whether the "data" name is emitted depends on the writer's
        // serializeNulls setting.
        nullableSessionDataSchemaAdapter.toJson(writer, value.sessionData)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    override fun toString(): String =
        StringUtils.buildString(35, "GeneratedJsonAdapter(SessionSchema)", "toString(...)")
}
