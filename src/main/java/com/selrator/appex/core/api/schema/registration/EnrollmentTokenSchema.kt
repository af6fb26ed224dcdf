/*
 * Holds the four string fields of a token response, mapped to the snake_case keys access_token,
 * token_type, expires_in and scope.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class EnrollmentTokenSchema(
  @Json(name = "access_token")
  public val accessToken: String,
  @Json(name = "token_type")
  public val tokenType: String,
  @Json(name = "expires_in")
  public val expiresIn: String,
  @Json(name = "scope")
  public val scope: String
) {
  /**
   * Prints every field, for example {accessToken: a, tokenType: b, expiresIn: c, scope: d}.
   */
  override fun toString(): String =
      "{accessToken: $accessToken, tokenType: $tokenType, expiresIn: $expiresIn, scope: $scope}"
}
