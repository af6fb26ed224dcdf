/*
 * Reads and writes UserEnteredQuoteFlowDTO as a JSON object with one attribution_parameters field,
 * handing the map itself to a Moshi map adapter. fromJson walks the object's keys and skips
 * unknown ones. It fails on a null or absent field. toJson writes just that field.
 */
package com.mirefen.partnersdk.quotes.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class UserEnteredQuoteFlowDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserEnteredQuoteFlowDTO>() {
  /**
   * selectName returns 0 when the attribution_parameters key matches and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("attribution_parameters")

  private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "attribution_parameters")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("UserEnteredQuoteFlowDTO").append(')') }

  override fun fromJson(reader: JsonReader): UserEnteredQuoteFlowDTO {
    // Stays null until the key is read; a null JSON value throws earlier, so null at the end means
    // the key was absent.
    var attribution_parameters: Map<String, String>? = null

    reader.beginObject()

    loop@ while (reader.hasNext()) {
      // A key repeated in the input overwrites the earlier value, so the last one wins.
      when (reader.selectName(options)) {
        0 -> attribution_parameters =
            mapOfStringStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("attribution_parameters",
            "attribution_parameters", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    return UserEnteredQuoteFlowDTO(
      attribution_parameters = attribution_parameters ?: throw
          Util.missingProperty("attribution_parameters",
          "attribution_parameters", reader)
      )
  }

  override fun toJson(writer: JsonWriter, value_: UserEnteredQuoteFlowDTO?) {
    value_ ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("attribution_parameters")
    mapOfStringStringAdapter.toJson(writer, value_.attribution_parameters)
    writer.endObject()
  }
}
