/*
 * Converts between JSON objects and UserCommutePathSchema values with Moshi's streaming reader and
 * writer. The delegate adapters are looked up once from the supplied Moshi, and the Int adapter
 * serves both pathId and pathCount. fromJson collects values into nullable locals in whatever key
 * order the input uses, and builds the object only after the closing brace. toJson writes the same
 * four key names in a fixed order, so its output can be read back by fromJson.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserCommutePathSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<UserCommutePathSchema>() {
    /**
     * selectName returns the position of a name in this list, so the when branches 0 to 3 must
     * keep this exact order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("pathId", "pathLatestTrip", "pathCount", "pathProbability")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "pathId")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "pathLatestTrip")
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "pathProbability")

    override fun fromJson(reader: JsonReader): UserCommutePathSchema {
        var pathId: Int? = null
        var pathLatestTrip: String? = null
        var pathCount: Int? = null
        var pathProbability: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails at once with a
                // JsonDataException that names the field and the reader path.
                0 -> pathId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "pathId", "pathId", reader
                )

                1 -> pathLatestTrip = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "pathLatestTrip", "pathLatestTrip", reader
                )

                2 -> pathCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "pathCount", "pathCount", reader
                )

                3 -> pathProbability =
                    doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "pathProbability",
                        "pathProbability",
                        reader
                    )

                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so skipName must
                    // run before skipValue discards the value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null; the arguments are checked in order, so
        // the first missing field, starting with pathId, is the one reported.
        return UserCommutePathSchema(
            pathId = pathId ?: throw Util.missingProperty("pathId", "pathId", reader),
            pathLatestTrip = pathLatestTrip ?: throw Util.missingProperty(
                "pathLatestTrip", "pathLatestTrip", reader
            ),
            pathCount = pathCount ?: throw Util.missingProperty("pathCount", "pathCount", reader),
            pathProbability = pathProbability ?: throw Util.missingProperty(
                "pathProbability", "pathProbability", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserCommutePathSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pathId")
        intAdapter.toJson(writer, value_.pathId)
        writer.name("pathLatestTrip")
        stringAdapter.toJson(writer, value_.pathLatestTrip)
        writer.name("pathCount")
        intAdapter.toJson(writer, value_.pathCount)
        writer.name("pathProbability")
        doubleAdapter.toJson(writer, value_.pathProbability)
        writer.endObject()
    }

    /**
     * The capacity of 43 is the exact final length: 21 characters of prefix, 21 of the class name
     * and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(")
        append("UserCommutePathSchema")
        append(')')
    }
}
