/*
 * Converts between a JSON object holding the integers "minimum", "median" and "maximum" and a
 * UserDurationSchema, using one shared Int adapter for all three. fromJson stores each value in a
 * nullable local as its key appears, in any order, and skips other keys. After the closing brace
 * it checks that all three were seen. toJson writes them back in that fixed order. Nothing relates
 * the three numbers to one another, so a minimum above the maximum is accepted.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserDurationSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<UserDurationSchema>() {
    /**
     * Positions 0, 1 and 2 here are what selectName returns and must match the when branches; -1
     * means the name matched none of them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("minimum", "median", "maximum")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "minimum")


    override fun fromJson(reader: JsonReader): UserDurationSchema {
        var schema: UserDurationSchema? = null

        var minimum: Int? = null
        var median: Int? = null
        var maximum: Int? = null

        reader.beginObject()

        while (reader.hasNext()) {
            val selected = reader.selectName(options)

            if (selected != -1) {
                when (selected) {
                    // An explicit JSON null fails immediately via unexpectedNull rather than being
                    // treated as absent.
                    0 -> minimum = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("minimum", "minimum", reader)
                    1 -> median = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("median", "median", reader)
                    2 -> maximum = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("maximum", "maximum", reader)
                }
            } else {
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()

        // The checks run in field order, so when both minimum and maximum are absent the error
        // names minimum.
        if (minimum == null) {
            throw Util.missingProperty("minimum", "minimum", reader)
        }
        if (median == null) {
            throw Util.missingProperty("median", "median", reader)
        }
        if (maximum == null) {
            throw Util.missingProperty("maximum", "maximum", reader)
        }

        schema = UserDurationSchema(minimum!!, median!!, maximum!!)
        return schema
    }

    override fun toJson(writer: JsonWriter, value: UserDurationSchema?) {
        // A null value is refused instead of being written as JSON null; callers that need nulls
        // must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_" + " was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("minimum")
        intAdapter.toJson(writer, value.minimum)
        writer.name("median")
        intAdapter.toJson(writer, value.median)
        writer.name("maximum")
        intAdapter.toJson(writer, value.maximum)
        writer.endObject()
    }

    override fun toString(): String {
        // 40 is the exact length: a 21-character prefix, 18 characters of type name and one
        // parenthesis.
        val sb = StringBuilder(40)
        sb.append("GeneratedJsonAdapter(").append("UserDurationSchema").append(')')
        return sb.toString()
    }
}
