/*
 * Converts a JSON object with "longitude" and "latitude" keys to and from TripLocationSchema.
 * fromJson accepts the two keys in either order, skips any other key with its value, and throws if
 * either coordinate is missing or null. toJson always writes longitude first and latitude second.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [TripLocationSchema].
 */
public class TripLocationSchemaJsonAdapter(moshi: Moshi) :
    JsonAdapter<TripLocationSchema>() {
  /**
   * Index 0 is longitude and index 1 is latitude, matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("longitude",
      "latitude")

  /**
   * One Double adapter serves both coordinates.
   */
  private val doubleAdapter: JsonAdapter<Double> =
      MoshiUtils.adapterFor(moshi, Double::class.java, "longitude", "adapter(...)")

  override fun fromJson(reader: JsonReader): TripLocationSchema {
    var longitude: Double? = null
    var latitude: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> longitude =
            doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude", "longitude",
            reader)
        1 -> latitude =
            doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude", "latitude",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If, for example, only longitude was present, this throws for latitude after the whole object
    // has been read.
    return TripLocationSchema(
        longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
        latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: TripLocationSchema?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("longitude")
    doubleAdapter.toJson(writer, value.longitude)
    writer.name("latitude")
    doubleAdapter.toJson(writer, value.latitude)
    writer.endObject()
  }

  /**
   * The first argument, 40, equals the length of the literal that follows.
   */
  override fun toString(): String = StringUtils.buildString(40, "GeneratedJsonAdapter(TripLocationSchema)", "toString(...)")
}
