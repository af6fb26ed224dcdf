/*
 * Converts SessionRefreshTokensSchema to and from a JSON object holding two required strings,
 * "mobileToken" and "refreshToken". One string adapter, obtained once from the given Moshi, serves
 * both fields in both directions. fromJson loops over the object's names, skips unknown ones, and
 * constructs the result only after endObject, so the keys may arrive in any order.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SessionRefreshTokensSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<SessionRefreshTokensSchema>() {
    /**
     * A name's position here is the index selectName returns: 0 for mobileToken, 1 for
     * refreshToken.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("mobileToken", "refreshToken")

    private val stringAdapter: JsonAdapter<String> = MoshiUtils.adapterFor(
        moshi,
        String::class.java,
        "mobileToken",
        "adapter(...)",
    )

    override fun fromJson(reader: JsonReader): SessionRefreshTokensSchema {
        var mobileToken: String? = null
        var refreshToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null for either token throws immediately with the property name and the JSON
                // name, which are identical here.
                0 -> mobileToken =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobileToken", "mobileToken", reader)
                1 -> refreshToken =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshToken", "refreshToken", reader)
                -1 -> {
                    // Unknown name, skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are positional, mobileToken first and then refreshToken, and swapping them
        // would still compile because both are String.
        return SessionRefreshTokensSchema(
            mobileToken
                ?: throw Util.missingProperty("mobileToken", "mobileToken", reader),
            refreshToken
                ?: throw Util.missingProperty("refreshToken", "refreshToken", reader),
        )
    }

    /**
     * Writes mobileToken before refreshToken, each through the same string adapter used for
     * reading.
     */
    override fun toJson(writer: JsonWriter, value: SessionRefreshTokensSchema?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mobileToken")
        stringAdapter.toJson(writer, value.mobileToken)
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value.refreshToken)
        writer.endObject()
    }

    override fun toString(): String =
        StringUtils.buildString(48, "GeneratedJsonAdapter(SessionRefreshTokensSchema)", "toString(...)")
}
