/*
 * Converts EnrollmentTokenSchema to and from JSON, translating the camelCase properties to the
 * snake_case keys access_token, token_type, expires_in and scope. One String adapter serves all
 * four fields. Every key is required and must not be null. Values are gathered into locals during
 * the read and the object is built only after endObject, so a single absent or null key fails the
 * whole parse. Writing emits the keys in the same fixed order.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.MoshiUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class EnrollmentTokenSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<EnrollmentTokenSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("access_token", "token_type", "expires_in",
      "scope")

  private val stringAdapter: JsonAdapter<String> = MoshiUtils.adapterFor(moshi, String::class.java,
      "accessToken", "adapter(...)")

  /**
   * Capacity 43 is exact: 21 for the prefix, 21 for the class name and 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("EnrollmentTokenSchema").append(')') }

  public override fun fromJson(reader: JsonReader): EnrollmentTokenSchema {
    reader.beginObject()
    var accessToken: String? = null
    var tokenType: String? = null
    var expiresIn: String? = null
    var scope: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Any key outside the four options is dropped together with its value.
          reader.skipName()
          reader.skipValue()
        }
        // Error messages name both the Kotlin property and its JSON key, here accessToken and
        // access_token.
        0 -> accessToken = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("accessToken", "access_token", reader)
        1 -> tokenType = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("tokenType", "token_type", reader)
        2 -> expiresIn = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("expiresIn", "expires_in", reader)
        3 -> scope = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("scope", "scope", reader)
      }
    }
    reader.endObject()
    // A response lacking expires_in, for example, throws here even though the other three keys
    // parsed.
    return EnrollmentTokenSchema(
      accessToken = accessToken ?: throw Util.missingProperty("accessToken", "access_token", reader),
      tokenType = tokenType ?: throw Util.missingProperty("tokenType", "token_type", reader),
      expiresIn = expiresIn ?: throw Util.missingProperty("expiresIn", "expires_in", reader),
      scope = scope ?: throw Util.missingProperty("scope", "scope", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: EnrollmentTokenSchema?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access_token")
    stringAdapter.toJson(writer, value_.accessToken)
    writer.name("token_type")
    stringAdapter.toJson(writer, value_.tokenType)
    writer.name("expires_in")
    stringAdapter.toJson(writer, value_.expiresIn)
    writer.name("scope")
    stringAdapter.toJson(writer, value_.scope)
    writer.endObject()
  }
}
