/*
 * Converts ReconnectResponseDataSchema to and from a JSON object with two required strings,
 * mobileToken and refreshToken. A single String adapter, fetched once from Moshi in init, serves
 * both fields when reading and writing. fromJson collects each value into a nullable local as its
 * key arrives, skips unknown keys, and builds the object only after endObject, once both locals
 * are set.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReconnectResponseDataSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<ReconnectResponseDataSchema>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("mobileToken", "refreshToken")
    private val stringAdapter: JsonAdapter<String>
    override fun fromJson(reader: JsonReader): ReconnectResponseDataSchema {
        var mobileToken: String? = null
        var refreshToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The branch indices follow the order in options: 0 is mobileToken and 1 is
            // refreshToken; unmatched keys give -1.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    mobileToken = stringAdapter.fromJson(reader)
                    // An explicit null is rejected as soon as it is read, before the rest of the
                    // object is parsed.
                    if (mobileToken == null) throw Util.unexpectedNull("mobileToken", "mobileToken", reader)
                }
                1 -> {
                    refreshToken = stringAdapter.fromJson(reader)
                    if (refreshToken == null) throw Util.unexpectedNull("refreshToken", "refreshToken", reader)
                }
            }
        }
        reader.endObject()
        // Missing keys are checked in a fixed order, so {} reports mobileToken, and refreshToken
        // is reported only when mobileToken is present.
        return if (mobileToken == null) {
            throw Util.missingProperty("mobileToken", "mobileToken", reader)
        } else if (refreshToken == null) {
            throw Util.missingProperty("refreshToken", "refreshToken", reader)
        } else ReconnectResponseDataSchema(mobileToken!!, refreshToken!!)
    }

    override fun toJson(writer: JsonWriter, value_: ReconnectResponseDataSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mobileToken")
        stringAdapter.toJson(writer, value_.mobileToken)
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value_.refreshToken)
        writer.endObject()
    }

    override fun toString(): String {
        return StringUtils.build(
            49,
            "GeneratedJsonAdapter(ReconnectResponseDataSchema)",
            "toString(...)"
        )
    }

    init {
        // One adapter is used for both string fields; "mobileToken" is only the label passed for
        // the lookup.
        stringAdapter = MoshiUtils.adapterFor(moshi, String::class.java, "mobileToken", "adapter(...)")
    }
}
