/*
 * Maps TripGeopointGpsLocationSchema to and from a JSON object with required numeric "latitude"
 * and "longitude". One double adapter serves both keys. fromJson collects each coordinate into its
 * own nullable local and ignores other keys. Once the object is closed, it throws if either
 * coordinate never appeared. toJson writes latitude and then longitude.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TripGeopointGpsLocationSchemaJsonAdapter(moshi: Moshi) :
    JsonAdapter<TripGeopointGpsLocationSchema>() {

    private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude")

    /**
     * This adapter is registered under the label "latitude" but is reused for "longitude" as well.
     */
    private val doubleAdapter: JsonAdapter<Double>

    init {

        doubleAdapter = MoshiUtils.adapter(moshi, Double::class.javaPrimitiveType!!, "latitude", "adapter(...)")

    }

    override fun fromJson(reader: JsonReader): TripGeopointGpsLocationSchema {

        reader.beginObject()

        // _double holds latitude and _double1 holds longitude, matching options indices 0 and 1.
        var _double: Double? = null
        var _double1: Double? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For example, {"latitude": 52.1, "longitude": 4.3, "alt": 12} gives 52.1 and 4.3,
                // and "alt" is dropped by the -1 branch. A null coming back from the delegate
                // raises unexpectedNull naming that key.
                0 -> _double =
                    doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("latitude", "latitude", reader)
                1 -> _double1 =
                    doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("longitude", "longitude", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Latitude is checked before longitude, so {} reports latitude as missing while
        // {"latitude": 52.1} reports longitude.
        val _doubleNonNull: Double =
            _double ?: throw Util.missingProperty("latitude", "latitude", reader)

        val _double1NonNull: Double =
            _double1 ?: throw Util.missingProperty("longitude", "longitude", reader)

        return TripGeopointGpsLocationSchema(_doubleNonNull, _double1NonNull)
    }

    override fun toJson(writer: JsonWriter, value_: TripGeopointGpsLocationSchema?) {

        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values."
            )
        }

        writer.beginObject()

        writer.name("latitude")
        doubleAdapter.toJson(writer, value_.latitude)

        writer.name("longitude")
        doubleAdapter.toJson(writer, value_.longitude)

        writer.endObject()

    }

    override fun toString(): String {

        return StringUtils.build(51, "GeneratedJsonAdapter(TripGeopointGpsLocationSchema)", "toString(...)")

    }

}
