/*
 * Converts TripGeopointGpsTrailSchema to and from a JSON object with five required keys: time,
 * location, speed, accuracy and bearing. Three delegates are resolved up front: one for the
 * string, one for the nested location object, and one double adapter shared by the three numeric
 * fields. fromJson fills five nullable locals in whatever order the keys arrive and skips unknown
 * keys. After the object closes it requires each value and throws on the first one missing, in
 * declaration order. toJson writes the keys in that same fixed order.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TripGeopointGpsTrailSchemaJsonAdapter(moshi: Moshi) :
    JsonAdapter<TripGeopointGpsTrailSchema>() {

    /**
     * Indices 0 to 4 follow this order, and they are the numbers the when branches in fromJson
     * match on.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("time", "location", "speed", "accuracy", "bearing")

    private val stringAdapter: JsonAdapter<String>
    private val tripGeopointGpsLocationSchemaAdapter:
        JsonAdapter<TripGeopointGpsLocationSchema>
    /**
     * This adapter is registered under "speed" but is reused for accuracy and bearing.
     */
    private val doubleAdapter: JsonAdapter<Double>

    init {

        stringAdapter = MoshiUtils.adapter(moshi, String::class.java, "time", "adapter(...)")

        tripGeopointGpsLocationSchemaAdapter = MoshiUtils.adapter(moshi, TripGeopointGpsLocationSchema::class.java, "location", "adapter(...)")

        doubleAdapter = MoshiUtils.adapter(moshi, Double::class.javaPrimitiveType!!, "speed", "adapter(...)")

    }

    override fun fromJson(reader: JsonReader): TripGeopointGpsTrailSchema {

        reader.beginObject()

        var _string: String? = null
        var _tripGeopointGpsLocationSchema: TripGeopointGpsLocationSchema? = null
        // _double, _double1 and _double2 hold speed, accuracy and bearing in that order. All three
        // are Double, so mixing them up would assign the wrong field without any error.
        var _double: Double? = null
        var _double1: Double? = null
        var _double2: Double? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> _string =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("time", "time", reader)
                // The nested location object is parsed entirely inside this call, and any error
                // from that parse propagates out before the trail point is built.
                1 -> _tripGeopointGpsLocationSchema =
                    tripGeopointGpsLocationSchemaAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("location", "location", reader)
                2 -> _double =
                    doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("speed", "speed", reader)
                3 -> _double1 =
                    doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("accuracy", "accuracy", reader)
                4 -> _double2 =
                    doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("bearing", "bearing", reader)
                -1 -> {
                    // Unknown keys are skipped along with their whole value, including any nested
                    // objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Checks run in declaration order, so {"speed": 3.0} alone fails on "time", the first
        // absent field, rather than reporting every absent field.
        val _stringNonNull: String =
            _string ?: throw Util.missingProperty("time", "time", reader)

        val _tripGeopointGpsLocationSchemaNonNull:
            TripGeopointGpsLocationSchema =
            _tripGeopointGpsLocationSchema
                ?: throw Util.missingProperty("location", "location", reader)

        val _doubleNonNull: Double =
            _double ?: throw Util.missingProperty("speed", "speed", reader)

        val _double1NonNull: Double =
            _double1 ?: throw Util.missingProperty("accuracy", "accuracy", reader)

        val _double2NonNull: Double =
            _double2 ?: throw Util.missingProperty("bearing", "bearing", reader)

        // Arguments are positional and must follow the parameter order: time, location, speed,
        // accuracy, bearing.
        return TripGeopointGpsTrailSchema(
            _stringNonNull,
            _tripGeopointGpsLocationSchemaNonNull,
            _doubleNonNull,
            _double1NonNull,
            _double2NonNull
        )
    }

    override fun toJson(writer: JsonWriter, value_: TripGeopointGpsTrailSchema?) {

        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values."
            )
        }

        writer.beginObject()

        writer.name("time")
        stringAdapter.toJson(writer, value_.time)

        writer.name("location")
        tripGeopointGpsLocationSchemaAdapter.toJson(writer, value_.location)

        writer.name("speed")
        doubleAdapter.toJson(writer, value_.speed)

        writer.name("accuracy")
        doubleAdapter.toJson(writer, value_.accuracy)

        writer.name("bearing")
        doubleAdapter.toJson(writer, value_.bearing)

        writer.endObject()

    }

    override fun toString(): String {

        return StringUtils.build(48, "GeneratedJsonAdapter(TripGeopointGpsTrailSchema)", "toString(...)")

    }

}
