/*
 * Converts FuelEfficiencyDataSchema to and from a JSON object with an averageScore number and a
 * trips array. Each value is handled by an adapter obtained from the Moshi instance passed to the
 * constructor. The trips adapter resolves List<FuelEfficiencyTripSchema>, so each element goes
 * through whatever adapter Moshi holds for that trip type. fromJson and toJson cover the same two
 * keys.
 */
package com.selrator.appex.core.api.schema.fuelefficiency

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FuelEfficiencyDataSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FuelEfficiencyDataSchema>() {
    /**
     * selectName returns an index into this list, so the order here must match the 0 and 1
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "averageScore",
        "trips",
    )

    /**
     * The boxed Integer type lets a JSON null come back as a Kotlin null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "averageScore"
    )

    private val nullableListOfFuelEfficiencyTripSchemaAdapter:
            JsonAdapter<List<FuelEfficiencyTripSchema>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            FuelEfficiencyTripSchema::class.java
        ),
        emptySet(),
        "trips"
    )

    /**
     * A capacity of 46 is exactly the 21 + 24 + 1 characters appended below.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(")
            .append("FuelEfficiencyDataSchema")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): FuelEfficiencyDataSchema {
        var averageScore: Int? = null
        var trips: List<FuelEfficiencyTripSchema>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order. A repeated key overwrites the earlier value, and a key
            // that never appears leaves its variable null.
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume an unmatched name, so the name and its value are
                    // skipped here to keep the reader in step.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> averageScore = nullableIntAdapter.fromJson(reader)

                1 -> trips = nullableListOfFuelEfficiencyTripSchemaAdapter.fromJson(reader)

            }
        }
        reader.endObject()
        return FuelEfficiencyDataSchema(
            averageScore = averageScore,
            trips = trips
        )
    }

    override fun toJson(writer: JsonWriter, value_: FuelEfficiencyDataSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both keys are always written. Whether a null value shows up in the output depends on the
        // writer's serializeNulls setting.
        writer.name("averageScore")
        nullableIntAdapter.toJson(writer, value_.averageScore)
        writer.name("trips")
        nullableListOfFuelEfficiencyTripSchemaAdapter.toJson(writer, value_.trips)
        writer.endObject()
    }
}
