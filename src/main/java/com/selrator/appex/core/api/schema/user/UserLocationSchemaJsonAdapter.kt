/*
 * Converts between a JSON object with the numeric keys "longitude" and "latitude" and a
 * UserLocationSchema, reading both through Moshi's Double adapter. fromJson matches keys by name,
 * so {"latitude": 1.5, "longitude": 2.0} still yields longitude 2.0 and latitude 1.5. Unknown keys
 * are skipped and explicit nulls fail. Both values must be present once the object closes. toJson
 * always writes longitude first, then latitude. No range check is applied to either coordinate.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserLocationSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<UserLocationSchema>() {
    /**
     * Branch 0 is longitude and branch 1 is latitude; reordering these names without reordering
     * the when branches would swap the coordinates.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("longitude", "latitude")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "longitude")


    override fun fromJson(reader: JsonReader): UserLocationSchema {
        var schema: UserLocationSchema? = null

        reader.beginObject()
        var longitude: Double? = null
        var latitude: Double? = null

        while (reader.hasNext()) {
            val selected = reader.selectName(options)

            if (selected != -1) {
                when (selected) {
                    0 -> longitude = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("longitude", "longitude", reader)
                    1 -> latitude = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("latitude", "latitude", reader)
                }
            } else {
                // Skipping the value as well as the name keeps the reader positioned on the next
                // key.
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()

        // Absent keys are caught only here, after endObject, so an empty object {} fails on
        // longitude.
        if (longitude == null) {
            throw Util.missingProperty("longitude", "longitude", reader)
        }
        if (latitude == null) {
            throw Util.missingProperty("latitude", "latitude", reader)
        }

        schema = UserLocationSchema(longitude!!, latitude!!)
        return schema
    }

    override fun toJson(writer: JsonWriter, value: UserLocationSchema?) {
        if (value == null) {
            throw NullPointerException("value_" + " was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("longitude")
        doubleAdapter.toJson(writer, value.longitude)
        writer.name("latitude")
        doubleAdapter.toJson(writer, value.latitude)
        writer.endObject()
    }

    override fun toString(): String {
        // 40 equals the 21-character prefix, the 18-character type name and the parenthesis.
        val sb = StringBuilder(40)
        sb.append("GeneratedJsonAdapter(").append("UserLocationSchema").append(')')
        return sb.toString()
    }
}
