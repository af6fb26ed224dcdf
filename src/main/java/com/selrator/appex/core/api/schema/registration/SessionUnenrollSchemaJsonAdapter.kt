/*
 * Converts SessionUnenrollSchema to and from JSON with a required integer "status", an optional
 * "data" object holding SessionUnenrollData, and an optional "message" string. It mirrors
 * SessionSchemaJsonAdapter, except that the nested object is read and written by the
 * SessionUnenrollData adapter. fromJson reads the object in one pass, keeps the last value for any
 * repeated key, and constructs the result after endObject.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SessionUnenrollSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<SessionUnenrollSchema>() {
    /**
     * selectName returns 0, 1 or 2 according to this order, or -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "data", "message")

    private val intAdapter: JsonAdapter<Int> = MoshiUtils.adapterFor(
        moshi,
        Int::class.javaPrimitiveType!!,
        "status",
        "adapter(...)",
    )
    private val nullableSessionUnenrollDataAdapter: JsonAdapter<SessionUnenrollData?> =
        MoshiUtils.adapterFor(moshi, SessionUnenrollData::class.java, "sessionData", "adapter(...)")
    private val nullableStringAdapter: JsonAdapter<String?> =
        MoshiUtils.adapterFor(moshi, String::class.java, "message", "adapter(...)")

    override fun fromJson(reader: JsonReader): SessionUnenrollSchema {
        var status: Int? = null
        var sessionData: SessionUnenrollData? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)
                // Any exception the nested adapter throws propagates and aborts this parse as
                // well.
                1 -> sessionData = nullableSessionUnenrollDataAdapter.fromJson(reader)
                2 -> message = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"status":1,"data":null,"extra":5} skips "extra" and returns status 1 with a
        // null sessionData and a null message.
        return SessionUnenrollSchema(
            status
                ?: throw Util.missingProperty("status", "status", reader),
            sessionData,
            message,
        )
    }

    /**
     * Writes status, data and message in that fixed order, and a null data or message goes through
     * the nullable adapters like any other value.
     */
    override fun toJson(writer: JsonWriter, value: SessionUnenrollSchema?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.name("data")
        nullableSessionUnenrollDataAdapter.toJson(writer, value.sessionData)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    override fun toString(): String =
        StringUtils.buildString(43, "GeneratedJsonAdapter(SessionUnenrollSchema)", "toString(...)")
}
