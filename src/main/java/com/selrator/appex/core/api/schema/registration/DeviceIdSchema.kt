/*
 * Carries a single required string, read from and written to the JSON key deviceId.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class DeviceIdSchema(
  @Json(name = "deviceId")
  public val deviceId: String
)
