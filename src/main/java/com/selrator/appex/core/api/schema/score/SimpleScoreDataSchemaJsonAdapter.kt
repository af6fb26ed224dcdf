/*
 * Converts SimpleScoreDataSchema to and from a JSON object one key per field. Reading walks the
 * object's keys, matches each against a fixed name table by index, and hands the value to a shared
 * String, Int or Float adapter taken from the Moshi instance; writing emits all seven names in a
 * fixed order.
 */
package com.selrator.appex.core.api.schema.score

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SimpleScoreDataSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<SimpleScoreDataSchema>() {
  /**
   * The order of these names defines the indexes that the when branches in fromJson depend on, so
   * adding or reordering a name means updating those branches too.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("earliestActiveDatetime", "latestActiveDatetime", "score",
      "timeCalculated", "totalMiles", "tripCount", "userId")

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "earliestActiveDatetime")

  /**
   * javaObjectType asks for the boxed Integer adapter, which accepts JSON null, unlike the
   * primitive int adapter.
   */
  private val integerAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "score")

  private val floatAdapter: JsonAdapter<Float?> =
      moshi.adapter(Float::class.javaObjectType, emptySet(), "totalMiles")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("SimpleScoreDataSchema").append(')') }

  override fun fromJson(reader: JsonReader): SimpleScoreDataSchema {
    // Each field starts as null and stays null if its key never appears, since none is required.
    var earliestActiveDatetime: String? = null
    var latestActiveDatetime: String? = null
    var score: Int? = null
    var timeCalculated: String? = null
    var totalMiles: Float? = null
    var tripCount: Int? = null
    var userId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matching name in options, or -1 for any other key.
      when (reader.selectName(options)) {
        0 -> earliestActiveDatetime = stringAdapter.fromJson(reader)
        1 -> latestActiveDatetime = stringAdapter.fromJson(reader)
        2 -> score = integerAdapter.fromJson(reader)
        3 -> timeCalculated = stringAdapter.fromJson(reader)
        4 -> totalMiles = floatAdapter.fromJson(reader)
        5 -> tripCount = integerAdapter.fromJson(reader)
        6 -> userId = stringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SimpleScoreDataSchema(
        earliestActiveDatetime = earliestActiveDatetime,
        latestActiveDatetime = latestActiveDatetime,
        score = score,
        timeCalculated = timeCalculated,
        totalMiles = totalMiles,
        tripCount = tripCount,
        userId = userId
    )
  }

  override fun toJson(writer: JsonWriter, value_: SimpleScoreDataSchema?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("earliestActiveDatetime")
    stringAdapter.toJson(writer, value_.earliestActiveDatetime)
    writer.name("latestActiveDatetime")
    stringAdapter.toJson(writer, value_.latestActiveDatetime)
    writer.name("score")
    integerAdapter.toJson(writer, value_.score)
    writer.name("timeCalculated")
    stringAdapter.toJson(writer, value_.timeCalculated)
    writer.name("totalMiles")
    floatAdapter.toJson(writer, value_.totalMiles)
    writer.name("tripCount")
    integerAdapter.toJson(writer, value_.tripCount)
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)
    writer.endObject()
  }
}
