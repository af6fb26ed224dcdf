/*
 * Converts between a JSON object with keys "northeast" and "southwest" and a
 * UserDestinationSchema, sending each corner through one Moshi adapter for UserLocationSchema.
 * fromJson accepts the keys in any order, skips unknown keys and fails on an explicit null. It
 * then requires both corners before building the result. toJson writes both keys in a fixed order.
 * Between calls the adapter holds only the options table and the delegate it obtained at
 * construction.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserDestinationSchemaJsonAdapter(moshi: Moshi) :
    JsonAdapter<UserDestinationSchema>() {
    /**
     * selectName returns a name's position in this table, so the when branches 0 and 1 below must
     * stay in the same order as these names.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("northeast", "southwest")

    private val userLocationSchemaAdapter: JsonAdapter<UserLocationSchema> =
        moshi.adapter(UserLocationSchema::class.java, emptySet(), "northeast")


    override fun fromJson(reader: JsonReader): UserDestinationSchema {
        var schema: UserDestinationSchema? = null

        reader.beginObject()
        var northeast: UserLocationSchema? = null
        var southwest: UserLocationSchema? = null

        while (reader.hasNext()) {
            val selected = reader.selectName(options)

            if (selected != -1) {
                when (selected) {
                    // If a key appears twice, the later value replaces the earlier one, and a
                    // literal null fails at once.
                    0 -> northeast = userLocationSchemaAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("northeast", "northeast", reader)
                    1 -> southwest = userLocationSchemaAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("southwest", "southwest", reader)
                }
            } else {
                // The name and its whole value are skipped, nested objects included, so extra
                // fields in the payload do not stop parsing.
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()

        // A key that never appeared leaves its local null. That is reported as a missing property,
        // which differs from the unexpected-null error raised while reading.
        if (northeast == null) {
            throw Util.missingProperty("northeast", "northeast", reader)
        }
        if (southwest == null) {
            throw Util.missingProperty("southwest", "southwest", reader)
        }

        schema = UserDestinationSchema(northeast, southwest)
        return schema
    }

    override fun toJson(writer: JsonWriter, value: UserDestinationSchema?) {
        if (value == null) {
            throw NullPointerException("value_" + " was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("northeast")
        userLocationSchemaAdapter.toJson(writer, value.northeast)
        writer.name("southwest")
        userLocationSchemaAdapter.toJson(writer, value.southwest)
        writer.endObject()
    }

    override fun toString(): String {
        // 43 is the exact length of the result: 21 characters of prefix, 21 of type name and the
        // closing parenthesis.
        val sb = StringBuilder(43)
        sb.append("GeneratedJsonAdapter(").append("UserDestinationSchema").append(')')
        return sb.toString()
    }
}
