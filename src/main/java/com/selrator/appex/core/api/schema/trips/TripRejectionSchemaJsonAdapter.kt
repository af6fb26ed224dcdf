/*
 * Converts a JSON object with the single key "rejectReasonCode" to and from TripRejectionSchema,
 * whose property is named rejectionReasonCode. Only the JSON side uses the shorter key. fromJson
 * skips any other key and throws if this one is missing or null, and toJson always writes it.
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
 * GeneratedJsonAdapter for [TripRejectionSchema].
 */
public class TripRejectionSchemaJsonAdapter(moshi: Moshi) :
    JsonAdapter<TripRejectionSchema>() {
  /**
   * This entry must be the JSON key, not the property name. A key spelled "rejectionReasonCode" in
   * the input would not match, would be skipped as unknown, and would then fail as missing.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rejectReasonCode")

  private val stringAdapter: JsonAdapter<String> =
      MoshiUtils.adapterFor(moshi, String::class.java, "rejectionReasonCode", "adapter(...)")

  override fun fromJson(reader: JsonReader): TripRejectionSchema {
    var rejectionReasonCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The two names passed are the property name and then the JSON key, which differ here.
        0 -> rejectionReasonCode =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rejectionReasonCode",
            "rejectReasonCode", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TripRejectionSchema(
        rejectionReasonCode = rejectionReasonCode ?: throw
            Util.missingProperty("rejectionReasonCode", "rejectReasonCode", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: TripRejectionSchema?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rejectReasonCode")
    stringAdapter.toJson(writer, value.rejectionReasonCode)
    writer.endObject()
  }

  /**
   * The first argument, 41, equals the length of the literal that follows.
   */
  override fun toString(): String = StringUtils.buildString(41, "GeneratedJsonAdapter(TripRejectionSchema)", "toString(...)")
}
