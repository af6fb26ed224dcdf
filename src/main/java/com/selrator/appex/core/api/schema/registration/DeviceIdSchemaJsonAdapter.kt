/*
 * Reads and writes DeviceIdSchema as a one-key JSON object holding deviceId, using a String
 * adapter taken from the Moshi instance.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.MoshiUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DeviceIdSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceIdSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("deviceId")

  private val stringAdapter: JsonAdapter<String> = MoshiUtils.adapterFor(moshi, String::class.java,
      "deviceId", "adapter(...)")

  /**
   * Capacity 36 matches the 21-character prefix, the 14-character name and the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("DeviceIdSchema").append(')') }

  public override fun fromJson(reader: JsonReader): DeviceIdSchema {
    reader.beginObject()
    var deviceId: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Any key other than deviceId is skipped together with its value.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for deviceId throws at once, and a repeated key keeps the last value.
        0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "deviceId",
            reader)
      }
    }
    reader.endObject()
    // An object without deviceId, such as {}, fails here with a missing-property error.
    return DeviceIdSchema(
      deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DeviceIdSchema?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deviceId")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.endObject()
  }
}
