/*
 * Converts UserBehaviorSchemaData to and from a JSON object holding a commutes array and a query
 * object. Both are required and non-null when reading. Each value is decoded by a delegate
 * obtained from Moshi, so query parsing follows whatever adapter Moshi supplies for
 * UserBehaviorRequestSchema. The result is built only after the closing brace.
 */
package com.selrator.appex.core.api.schema.user

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class UserBehaviorSchemaDataJsonAdapter(moshi: Moshi) : JsonAdapter<UserBehaviorSchemaData>() {
    /**
     * Positions 0 and 1 here must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("commutes", "query")

    /**
     * Each array entry is decoded by Moshi's adapter for UserCommuteSchema.
     */
    private val listOfUserCommuteSchemaAdapter: JsonAdapter<List<UserCommuteSchema>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            UserCommuteSchema::class.java
        ),
        emptySet(), "commutes"
    )

    private val userBehaviorRequestSchemaAdapter: JsonAdapter<UserBehaviorRequestSchema> =
        MoshiUtils.adapterFor<UserBehaviorRequestSchema>(moshi, UserBehaviorRequestSchema::class.java, "query", "adapter(...)")

    override fun fromJson(reader: JsonReader): UserBehaviorSchemaData {
        var aList: List<UserCommuteSchema>? = null
        var aUserBehaviorRequestSchema: UserBehaviorRequestSchema? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> aList = listOfUserCommuteSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "commutes",
                    "commutes",
                    reader
                )

                // A query that is present but null fails here. A missing query passes this loop
                // and fails with missingProperty once the object is closed.
                1 -> aUserBehaviorRequestSchema = userBehaviorRequestSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "query",
                    "query",
                    reader
                )

                -1 -> {
                    // Unknown keys are skipped name and value together, so extra fields in the
                    // response do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserBehaviorSchemaData(
            aList ?: throw Util.missingProperty(
                "commutes",
                "commutes",
                reader
            ),
            aUserBehaviorRequestSchema ?: throw Util.missingProperty(
                "query",
                "query",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, data: UserBehaviorSchemaData?) {
        // Null input is refused; wrap the adapter with nullSafe() to write JSON null instead.
        if (data == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("commutes")
        listOfUserCommuteSchemaAdapter.toJson(writer, data.commutes)
        writer.name("query")
        userBehaviorRequestSchemaAdapter.toJson(writer, data.query)
        writer.endObject()
    }

    override fun toString(): String =
        StringUtils.buildString(44, "GeneratedJsonAdapter(UserBehaviorSchemaData)", "toString(...)")
}
