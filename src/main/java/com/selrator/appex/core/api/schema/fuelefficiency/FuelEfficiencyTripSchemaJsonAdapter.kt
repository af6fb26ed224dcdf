/*
 * Converts FuelEfficiencyTripSchema to and from a JSON object with eight keys: identifiers, a
 * start time, a score, three gallon figures and an events array. Each value is read by one of four
 * shared adapters obtained from Moshi. The events adapter resolves the event type's adapter for
 * each element. fromJson tracks whether tripStart was present in a bit mask. When tripStart was
 * present, it calls the ordinary constructor. When it was absent, it calls the mask-taking
 * constructor, found by reflection and cached in constructorRef, so the class's default for
 * tripStart is applied.
 */
package com.selrator.appex.core.api.schema.fuelefficiency

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util

class FuelEfficiencyTripSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FuelEfficiencyTripSchema>() {
    /**
     * The list order fixes the selectName indices used by the when branches, including index 2,
     * which is tied to the mask bit for tripStart.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "orgId",
        "tripId",
        "tripStart",
        "score",
        "predictedGallonsUsed",
        "idealGallonsUsed",
        "gallonsUsedDelta",
        "events",
    )

    /**
     * One String adapter serves orgId, tripId and tripStart, and the name argument is only a label
     * for this lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "orgId",
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "score",
    )

    /**
     * The same boxed Float adapter reads and writes all three gallon fields, so a JSON null stays
     * null rather than becoming 0.0.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(
        Float::class.javaObjectType,
        emptySet(),
        "predictedGallonsUsed",
    )

    private val nullableListOfFuelEfficiencyEventSchemaAdapter:
            JsonAdapter<List<FuelEfficiencyEventSchema>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            FuelEfficiencyEventSchema::class.java
        ),
        emptySet(),
        "events"
    )

    /**
     * Filled lazily on the first read that lacks tripStart. Concurrent first calls may each look
     * the constructor up, and any stored value serves later calls.
     */
    @Volatile
    private var constructorRef: Constructor<FuelEfficiencyTripSchema>? = null

    /**
     * The capacity of 46 is 21 + 24 + 1 characters.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(")
            .append("FuelEfficiencyTripSchema")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): FuelEfficiencyTripSchema {
        var orgId: String? = null
        var tripId: String? = null
        var tripStart: String? = null
        var score: Int? = null
        var predictedGallonsUsed: Float? = null
        var idealGallonsUsed: Float? = null
        var gallonsUsedDelta: Float? = null
        var events: List<FuelEfficiencyEventSchema>? = null
        // Bit 2 stays set while tripStart is absent, so its default value is applied
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unmatched names and their values are skipped. Repeated keys overwrite earlier
            // values.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> orgId = nullableStringAdapter.fromJson(reader)

                1 -> tripId = nullableStringAdapter.fromJson(reader)

                // An explicit JSON null for tripStart still clears the bit, so the result holds
                // null rather than the default.
                2 -> {
                    tripStart = nullableStringAdapter.fromJson(reader)
                    // ANDing with 0xfffffffb clears only the bit worth 4. Starting from -1 this
                    // gives -5, and a repeated tripStart key leaves it at -5.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> score = nullableIntAdapter.fromJson(reader)

                4 -> predictedGallonsUsed = nullableFloatAdapter.fromJson(reader)

                5 -> idealGallonsUsed = nullableFloatAdapter.fromJson(reader)

                6 -> gallonsUsedDelta = nullableFloatAdapter.fromJson(reader)

                7 -> events = nullableListOfFuelEfficiencyEventSchemaAdapter.fromJson(reader)

            }
        }
        reader.endObject()
        // mask0 equals -5 exactly when the tripStart key was seen, so every argument is known and
        // the plain constructor can be called.
        if (mask0 == 0xfffffffb.toInt()) {
            return FuelEfficiencyTripSchema(
                orgId = orgId,
                tripId = tripId,
                tripStart = tripStart,
                score = score,
                predictedGallonsUsed = predictedGallonsUsed,
                idealGallonsUsed = idealGallonsUsed,
                gallonsUsedDelta = gallonsUsedDelta,
                events = events,
            )
        } else {
            // Synthetic constructor that fills in defaults for the parameters flagged in the mask
            val localConstructor: Constructor<FuelEfficiencyTripSchema> =
                this.constructorRef ?:
                FuelEfficiencyTripSchema::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Float::class.javaObjectType,
                    Float::class.javaObjectType,
                    Float::class.javaObjectType,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The arguments follow the declared parameter order, followed by mask0 (still -1 here)
            // and null for the marker parameter. This list must line up with the types given to
            // getDeclaredConstructor above.
            return localConstructor.newInstance(
                orgId,
                tripId,
                tripStart,
                score,
                predictedGallonsUsed,
                idealGallonsUsed,
                gallonsUsedDelta,
                events,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: FuelEfficiencyTripSchema?) {
        // Writing a null trip fails, and nullable positions need nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eight keys are written in the options order, and null values are emitted only if the
        // writer serializes nulls. A tripStart filled by its default is written like any other
        // value, so the output does not show whether the key was absent.
        writer.beginObject()
        writer.name("orgId")
        nullableStringAdapter.toJson(writer, value_.orgId)
        writer.name("tripId")
        nullableStringAdapter.toJson(writer, value_.tripId)
        writer.name("tripStart")
        nullableStringAdapter.toJson(writer, value_.tripStart)
        writer.name("score")
        nullableIntAdapter.toJson(writer, value_.score)
        writer.name("predictedGallonsUsed")
        nullableFloatAdapter.toJson(writer, value_.predictedGallonsUsed)
        writer.name("idealGallonsUsed")
        nullableFloatAdapter.toJson(writer, value_.idealGallonsUsed)
        writer.name("gallonsUsedDelta")
        nullableFloatAdapter.toJson(writer, value_.gallonsUsedDelta)
        writer.name("events")
        nullableListOfFuelEfficiencyEventSchemaAdapter.toJson(writer, value_.events)
        writer.endObject()
    }
}
