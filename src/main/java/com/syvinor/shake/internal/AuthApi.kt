/*
 * Retrofit turns getToken into a form-encoded POST of the grant type, client id and secret. The
 * token and its lifetime come back in AuthToken, read under Gson's names access_token and
 * expires_in.
 */
package com.syvinor.shake.internal

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The OAuth token endpoint (client credentials). */
interface AuthApi {
    @FormUrlEncoded
    @POST("/auth/oauth2/token")
    suspend fun getToken(
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
    ): Response<AuthToken>

    class AuthToken(
        @Expose @SerializedName("access_token") val accessToken: String? = null,
        @Expose @SerializedName("expires_in") val expiresIn: Int? = null,
    )
}
