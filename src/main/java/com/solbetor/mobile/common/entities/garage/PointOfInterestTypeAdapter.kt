/*
 * Gson adapter that turns a JSON string into PointOfInterestType via fromValue and writes the enum
 * back as its value string.
 */
package com.solbetor.mobile.common.entities.garage

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class PointOfInterestTypeAdapter : TypeAdapter<PointOfInterestType>() {
  override fun read(jsonReader: JsonReader): PointOfInterestType? {
    val enumeration = jsonReader.nextString()
    // Throws IllegalArgumentException for unmatched strings.
    return PointOfInterestType.fromValue(enumeration)
  }

  override fun write(jsonWriter: JsonWriter, enumeration: PointOfInterestType) {
    jsonWriter.value(enumeration.value)
  }
}
