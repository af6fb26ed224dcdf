/*
 * Reads and writes the JSON envelope whose single "data" key holds a SimpleScoreDataSchema,
 * delegating the inner object to the adapter Moshi supplies for that type.
 */
package com.selrator.appex.core.api.schema.score

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SimpleScoreSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<SimpleScoreSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val dataSchemaAdapter: JsonAdapter<SimpleScoreDataSchema> =
      moshi.adapter(SimpleScoreDataSchema::class.java, emptySet(), "data")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SimpleScoreSchema").append(')') }

  override fun fromJson(reader: JsonReader): SimpleScoreSchema {
    var `data`: SimpleScoreDataSchema? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for data is rejected at once with unexpectedNull, while any other
        // key is skipped.
        0 -> `data` = dataSchemaAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("data_", "data", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the loop ended without seeing data, the local is still null and missingProperty is
    // thrown, so every returned envelope has a data value.
    return SimpleScoreSchema(
        `data` = `data` ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SimpleScoreSchema?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataSchemaAdapter.toJson(writer, value_.`data`)
    writer.endObject()
  }
}
