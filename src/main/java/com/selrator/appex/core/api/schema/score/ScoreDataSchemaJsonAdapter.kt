/*
 * Converts between a JSON object and ScoreDataSchema with Moshi, and all twelve fields are
 * optional. fromJson walks the object's names once and matches each against options by index. It
 * decodes each value with one of three shared nullable adapters and builds the schema only after
 * endObject. toJson writes the same twelve names back in a fixed order through the same adapters.
 * Missing, null and unknown fields cause no error here, so an empty object still yields a schema
 * whose fields are all null.
 */
package com.selrator.appex.core.api.schema.score

import com.selrator.obfuscated.core.MoshiUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ScoreDataSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ScoreDataSchema>() {
    /**
     * selectName returns a name's index in this list, and the when in fromJson switches on that
     * index, so adding, removing or moving a name means renumbering those branches; for example
     * "observedDays" is index 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("brakingScore", "distractedDrivingScore",
        "earliestActiveDatetime", "latestActiveDatetime", "observedDays", "score", "speedingScore",
        "timeCalculated", "timeOfDayScore", "totalMiles", "tripCount", "userId")

    /**
     * The boxed Integer type lets a JSON null decode to null, and this one adapter serves all
     * seven integer fields even though only "brakingScore" is passed in, just as the string
     * adapter below serves all four string fields.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        MoshiUtils.adapter(moshi, Int::class.javaObjectType, "brakingScore", "adapter(...)")

    private val nullableStringAdapter: JsonAdapter<String?> =
        MoshiUtils.adapter(moshi, String::class.java, "earliestActiveDatetime", "adapter(...)")

    private val nullableFloatAdapter: JsonAdapter<Float?> =
        MoshiUtils.adapter(moshi, Float::class.javaObjectType, "totalMiles", "adapter(...)")

    /**
     * Each field stays null unless its name appears, and a repeated name overwrites the earlier
     * value. For example, {"score": 80, "extra": true} gives score 80, skips extra through the -1
     * branch and leaves the other eleven fields null.
     */
    override fun fromJson(reader: JsonReader): ScoreDataSchema {
        var brakingScore: Int? = null
        var distractedDrivingScore: Int? = null
        var earliestActiveDatetime: String? = null
        var latestActiveDatetime: String? = null
        var observedDays: Int? = null
        var score: Int? = null
        var speedingScore: Int? = null
        var timeCalculated: String? = null
        var timeOfDayScore: Int? = null
        var totalMiles: Float? = null
        var tripCount: Int? = null
        var userId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> brakingScore = nullableIntAdapter.fromJson(reader)
                1 -> distractedDrivingScore = nullableIntAdapter.fromJson(reader)
                2 -> earliestActiveDatetime = nullableStringAdapter.fromJson(reader)
                3 -> latestActiveDatetime = nullableStringAdapter.fromJson(reader)
                4 -> observedDays = nullableIntAdapter.fromJson(reader)
                5 -> score = nullableIntAdapter.fromJson(reader)
                6 -> speedingScore = nullableIntAdapter.fromJson(reader)
                7 -> timeCalculated = nullableStringAdapter.fromJson(reader)
                8 -> timeOfDayScore = nullableIntAdapter.fromJson(reader)
                9 -> totalMiles = nullableFloatAdapter.fromJson(reader)
                10 -> tripCount = nullableIntAdapter.fromJson(reader)
                11 -> userId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed: skipName consumes the unmatched name and skipValue
                    // the whole value after it, nested structures included, so the next hasNext
                    // sees the following name.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, which leaves the reader positioned after this object for any
        // enclosing adapter.
        reader.endObject()
        return ScoreDataSchema(
            brakingScore = brakingScore,
            distractedDrivingScore = distractedDrivingScore,
            earliestActiveDatetime = earliestActiveDatetime,
            latestActiveDatetime = latestActiveDatetime,
            observedDays = observedDays,
            score = score,
            speedingScore = speedingScore,
            timeCalculated = timeCalculated,
            timeOfDayScore = timeOfDayScore,
            totalMiles = totalMiles,
            tripCount = tripCount,
            userId = userId
        )
    }

    /**
     * Writes all twelve names in the options order and hands null fields to the nullable adapters
     * instead of leaving them out here; a null schema itself throws, so callers that may hold null
     * must use nullSafe().
     */
    override fun toJson(writer: JsonWriter, schema: ScoreDataSchema?) {
        if (schema == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("brakingScore")
        nullableIntAdapter.toJson(writer, schema.brakingScore)
        writer.name("distractedDrivingScore")
        nullableIntAdapter.toJson(writer, schema.distractedDrivingScore)
        writer.name("earliestActiveDatetime")
        nullableStringAdapter.toJson(writer, schema.earliestActiveDatetime)
        writer.name("latestActiveDatetime")
        nullableStringAdapter.toJson(writer, schema.latestActiveDatetime)
        writer.name("observedDays")
        nullableIntAdapter.toJson(writer, schema.observedDays)
        writer.name("score")
        nullableIntAdapter.toJson(writer, schema.score)
        writer.name("speedingScore")
        nullableIntAdapter.toJson(writer, schema.speedingScore)
        writer.name("timeCalculated")
        nullableStringAdapter.toJson(writer, schema.timeCalculated)
        writer.name("timeOfDayScore")
        nullableIntAdapter.toJson(writer, schema.timeOfDayScore)
        writer.name("totalMiles")
        nullableFloatAdapter.toJson(writer, schema.totalMiles)
        writer.name("tripCount")
        nullableIntAdapter.toJson(writer, schema.tripCount)
        writer.name("userId")
        nullableStringAdapter.toJson(writer, schema.userId)
        writer.endObject()
    }

    /**
     * 37 is the exact length: 21 for "GeneratedJsonAdapter(", 15 for "ScoreDataSchema" and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ScoreDataSchema").append(')')
    }
}
