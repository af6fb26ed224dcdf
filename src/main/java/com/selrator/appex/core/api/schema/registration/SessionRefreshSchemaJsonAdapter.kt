/*
 * Reads and writes a SessionRefreshSchema as a JSON object whose "status" int and "data" object
 * are both required, and hands the nested object to the SessionRefreshTokensSchema adapter.
 * fromJson gathers fields into nullable locals in one pass and builds the object only after the
 * closing brace, so fields may arrive in any order. toJson writes them back as "status" then
 * "data".
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SessionRefreshSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<SessionRefreshSchema>() {
    /**
     * The order of names here is the contract with the when branches in fromJson: "status" is
     * index 0 and "data" is index 1, so reordering the names means changing the branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "data")

    private val intAdapter: JsonAdapter<Int> = MoshiUtils.adapterFor(
        moshi,
        Int::class.javaPrimitiveType!!,
        "status",
        "adapter(...)",
    )
    private val sessionRefreshTokensSchemaAdapter: JsonAdapter<SessionRefreshTokensSchema> =
        MoshiUtils.adapterFor(moshi, SessionRefreshTokensSchema::class.java, "keys", "adapter(...)")

    override fun fromJson(reader: JsonReader): SessionRefreshSchema {
        var status: Int? = null
        var keys: SessionRefreshTokensSchema? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once, while a repeated key simply overwrites the
                // earlier value.
                0 -> status = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)
                1 -> keys = sessionRefreshTokensSchemaAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("keys", "data", reader)
                -1 -> {
                    // Unknown name, skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"status":200} ends with keys still null, so missingProperty reports the
        // property "keys" under its JSON name "data".
        return SessionRefreshSchema(
            status = status
                ?: throw Util.missingProperty("status", "status", reader),
            keys = keys
                ?: throw Util.missingProperty("keys", "data", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: SessionRefreshSchema?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.name("data")
        sessionRefreshTokensSchemaAdapter.toJson(writer, value.keys)
        writer.endObject()
    }

    override fun toString(): String =
        StringUtils.buildString(42, "GeneratedJsonAdapter(SessionRefreshSchema)", "toString(...)")
}
