/*
 * Converts UserBehaviorSchema, an integer status wrapping a data object, to and from JSON.
 * fromJson requires both keys with non-null values and skips unknown keys. It passes data to the
 * delegate for UserBehaviorSchemaData, which in turn reads commutes and query. toJson writes
 * status and then data.
 */
package com.selrator.appex.core.api.schema.user

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class UserBehaviorSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<UserBehaviorSchema>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status", "data")

    /**
     * This is the primitive int adapter, so a JSON null for status cannot become a value and is
     * rejected through unexpectedNull below.
     */
    private val intAdapter: JsonAdapter<Int> =
        MoshiUtils.adapterFor<Int>(moshi, Int::class.javaPrimitiveType!!, "status", "adapter(...)")

    private val userBehaviorSchemaDataAdapter: JsonAdapter<UserBehaviorSchemaData> =
        MoshiUtils.adapterFor<UserBehaviorSchemaData>(moshi, UserBehaviorSchemaData::class.java, "data", "adapter(...)")

    override fun fromJson(reader: JsonReader): UserBehaviorSchema {
        var aInt: Int? = null

        var aUserBehaviorSchemaData: UserBehaviorSchemaData? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated status key overwrites the earlier value; {"status":1,"status":2}
                // keeps 2.
                0 -> aInt = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "status",
                    "status",
                    reader
                )

                1 -> aUserBehaviorSchemaData = userBehaviorSchemaDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "data_",
                    "data",
                    reader
                )

                -1 -> {
                    // Unrecognised names return -1 and are skipped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"status":200} reads without error inside the loop but fails here because data is still
        // null.
        return UserBehaviorSchema(
            aInt ?: throw Util.missingProperty(
                "status",
                "status",
                reader
            ),
            aUserBehaviorSchemaData ?: throw Util.missingProperty(
                "data_",
                "data",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, schema: UserBehaviorSchema?) {
        // Writing null is refused; wrap the adapter with nullSafe() to write JSON null instead.
        if (schema == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        intAdapter.toJson(writer, schema.status)
        writer.name("data")
        userBehaviorSchemaDataAdapter.toJson(writer, schema.data)
        writer.endObject()
    }

    override fun toString(): String =
        StringUtils.buildString(40, "GeneratedJsonAdapter(UserBehaviorSchema)", "toString(...)")
}
