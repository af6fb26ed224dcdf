/*
 * Gson adapter: reads a JSON string through fromValue and writes the value string.
 */
package com.solbetor.mobile.common.entities.garage

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class SortPriorityEnumAdapter : TypeAdapter<SortPriorityEnum>() {
  override fun read(jsonReader: JsonReader): SortPriorityEnum? {
    val enumeration = jsonReader.nextString()
    // An unmatched string reads as null rather than failing the parse.
    return SortPriorityEnum.fromValue(enumeration)
  }

  override fun write(jsonWriter: JsonWriter, enumeration: SortPriorityEnum) {
    jsonWriter.value(enumeration.value)
  }
}
