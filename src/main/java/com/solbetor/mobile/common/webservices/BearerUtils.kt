package com.solbetor.mobile.common.webservices

/** The Authorization header's value for an access token. */
object BearerUtils {
    @JvmStatic
    fun bearerHeader(token: String): String = "Bearer $token"
}
