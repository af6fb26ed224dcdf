/*
 * Reads and writes ScoreSchema, whose only field, data, is required. fromJson hands the value to
 * the ScoreDataSchema adapter and throws if that value is null or absent. toJson writes the value
 * back under "data".
 */
package com.selrator.appex.core.api.schema.score

import com.selrator.obfuscated.core.MoshiUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ScoreSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ScoreSchema>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val scoreDataSchemaAdapter: JsonAdapter<ScoreDataSchema> =
        MoshiUtils.adapter(moshi, ScoreDataSchema::class.java, "data", "adapter(...)")

    override fun fromJson(reader: JsonReader): ScoreSchema {
        var data: ScoreDataSchema? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws here at once, and a repeated "data" key replaces the earlier
                // value.
                0 -> {
                    data = scoreDataSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data",
                        reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ScoreSchema(
            data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, schema: ScoreSchema?) {
        if (schema == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        scoreDataSchemaAdapter.toJson(writer, schema.data)
        writer.endObject()
    }

    /**
     * 33 is the exact length: 21 for "GeneratedJsonAdapter(", 11 for "ScoreSchema" and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ScoreSchema").append(')')
    }
}
