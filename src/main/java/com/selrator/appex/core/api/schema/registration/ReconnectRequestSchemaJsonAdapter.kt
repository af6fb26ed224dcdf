/*
 * Converts ReconnectRequestSchema to and from a JSON object with one required string, deviceId.
 * The constructor fetches a String adapter from the given Moshi once, and both directions pass the
 * value through it. Keys may come in any order, unknown ones are skipped, and a null or absent
 * deviceId fails the read.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReconnectRequestSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<ReconnectRequestSchema>() {
    private val options: JsonReader.Options = JsonReader.Options.of("deviceId")
    private val stringAdapter: JsonAdapter<String>
    override fun fromJson(reader: JsonReader): ReconnectRequestSchema {
        var deviceId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 without consuming the name, so
            // the -1 branch must call skipName before skipValue.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    deviceId = stringAdapter.fromJson(reader)
                    // An explicit JSON null fails here at the value's path; a repeated deviceId
                    // key overwrites the earlier value.
                    if (deviceId == null) throw Util.unexpectedNull("deviceId", "deviceId", reader)
                }
            }
        }
        reader.endObject()
        // Null after the loop means the key never appeared, e.g. {"other":1} throws a
        // missing-property error.
        return if (deviceId == null) {
            throw Util.missingProperty("deviceId", "deviceId", reader)
        } else ReconnectRequestSchema(deviceId)
    }

    override fun toJson(writer: JsonWriter, value_: ReconnectRequestSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceId")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.endObject()
    }

    override fun toString(): String {
        return StringUtils.build(44, "GeneratedJsonAdapter(ReconnectRequestSchema)", "toString(...)")
    }

    init {
        stringAdapter = MoshiUtils.adapterFor(moshi, String::class.java, "deviceId", "adapter(...)")
    }
}
