/*
 * Converts MobilityScoreSchema to and from a JSON object with the keys orgId, tripId, tripStart,
 * score and events. The three string fields share one String adapter, score uses an Int adapter,
 * and events goes to a list adapter built from the Moshi instance for MobilityScoreEventSchema
 * elements. Reading collects each field into a local and builds the object only after the closing
 * brace, so one missing or null field fails the whole read.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.selrator.obfuscated.core.MoshiUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MobilityScoreSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<MobilityScoreSchema>() {
  /**
   * The index order here fixes the when branches in fromJson, from orgId at 0 to events at 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("orgId", "tripId", "tripStart",
      "score", "events")

  private val stringAdapter: JsonAdapter<String> = MoshiUtils.adapterFor(moshi, String::class.java,
      "orgId", "adapter(...)")

  private val intAdapter: JsonAdapter<Int> = MoshiUtils.adapterFor(moshi, Int::class.java, "score",
      "adapter(...)")

  private val listOfMobilityScoreEventSchemaAdapter: JsonAdapter<List<MobilityScoreEventSchema>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      MobilityScoreEventSchema::class.java), emptySet(), "events")

  /**
   * Capacity 41 is the exact length: 21 for the prefix, 19 for the class name and 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MobilityScoreSchema").append(')') }

  public override fun fromJson(reader: JsonReader): MobilityScoreSchema {
    reader.beginObject()
    var orgId: String? = null
    var tripId: String? = null
    var tripStart: String? = null
    var score: Int? = null
    var events: List<MobilityScoreEventSchema>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // selectName gives -1 for a key not in options, so both the name and its whole value are
          // skipped and unknown keys are ignored.
          reader.skipName()
          reader.skipValue()
        }
        // A repeated key overwrites the earlier value, and an explicit JSON null throws instead of
        // being stored.
        0 -> orgId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orgId", "orgId", reader)
        1 -> tripId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tripId", "tripId", reader)
        2 -> tripStart = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tripStart", "tripStart",
            reader)
        3 -> score = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score", "score", reader)
        4 -> events = listOfMobilityScoreEventSchemaAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("events", "events", reader)
      }
    }
    reader.endObject()
    // Absence is checked only here, after the object closes, so key order in the input does not
    // matter.
    return MobilityScoreSchema(
      orgId = orgId ?: throw Util.missingProperty("orgId", "orgId", reader),
      tripId = tripId ?: throw Util.missingProperty("tripId", "tripId", reader),
      tripStart = tripStart ?: throw Util.missingProperty("tripStart", "tripStart", reader),
      score = score ?: throw Util.missingProperty("score", "score", reader),
      events = events ?: throw Util.missingProperty("events", "events", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MobilityScoreSchema?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orgId")
    stringAdapter.toJson(writer, value_.orgId)
    writer.name("tripId")
    stringAdapter.toJson(writer, value_.tripId)
    writer.name("tripStart")
    stringAdapter.toJson(writer, value_.tripStart)
    writer.name("score")
    intAdapter.toJson(writer, value_.score)
    writer.name("events")
    listOfMobilityScoreEventSchemaAdapter.toJson(writer, value_.events)
    writer.endObject()
  }
}
