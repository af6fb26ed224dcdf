/*
 * Converts between a JSON object holding the integers "earliest", "median" and "latest" and a
 * UserTimeSchema, using one Int adapter for all three. fromJson gathers each value into a nullable
 * local as its key appears, in any order, and skips any other key. It fails on an explicit null,
 * or on a missing key once the object is closed. toJson emits the three keys in the fixed order
 * earliest, median, latest. No ordering between the numbers is enforced, so earliest may exceed
 * latest.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserTimeSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<UserTimeSchema>() {
    /**
     * selectName returns the position in this list, so earliest is 0, median is 1 and latest is 2,
     * matching the when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("earliest", "median", "latest")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "earliest")


    override fun fromJson(reader: JsonReader): UserTimeSchema {
        var schema: UserTimeSchema? = null

        reader.beginObject()

        var earliest: Int? = null
        var median: Int? = null
        var latest: Int? = null

        while (reader.hasNext()) {
            val selected = reader.selectName(options)

            if (selected != -1) {
                when (selected) {
                    // A literal null raises unexpectedNull here; a repeated key overwrites the
                    // earlier value.
                    0 -> earliest = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("earliest", "earliest", reader)
                    1 -> median = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("median", "median", reader)
                    2 -> latest = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("latest", "latest", reader)
                }
            } else {
                // Both calls are needed: skipName discards the unmatched key and skipValue
                // discards its value, however deeply nested.
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()

        // The three presence checks run only after endObject, so a malformed object fails before
        // any missing-property error.
        if (earliest == null) {
            throw Util.missingProperty("earliest", "earliest", reader)
        }
        if (median == null) {
            throw Util.missingProperty("median", "median", reader)
        }
        if (latest == null) {
            throw Util.missingProperty("latest", "latest", reader)
        }

        schema = UserTimeSchema(earliest!!, median!!, latest!!)
        return schema
    }

    override fun toJson(writer: JsonWriter, value: UserTimeSchema?) {
        // Null is refused instead of being written as JSON null; wrap the adapter with nullSafe()
        // to allow it.
        if (value == null) {
            throw NullPointerException("value_" + " was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("earliest")
        intAdapter.toJson(writer, value.earliest)
        writer.name("median")
        intAdapter.toJson(writer, value.median)
        writer.name("latest")
        intAdapter.toJson(writer, value.latest)
        writer.endObject()
    }

    override fun toString(): String {
        // 36 matches the result exactly: 21-character prefix, 14-character type name and one
        // parenthesis.
        val sb = StringBuilder(36)
        sb.append("GeneratedJsonAdapter(").append("UserTimeSchema").append(')')
        return sb.toString()
    }
}
