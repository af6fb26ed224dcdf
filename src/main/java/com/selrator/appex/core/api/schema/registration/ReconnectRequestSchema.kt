/*
 * Wraps one required string, serialized under the JSON key deviceId.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class ReconnectRequestSchema(
  @Json(name = "deviceId")
  public val deviceId: String
)
