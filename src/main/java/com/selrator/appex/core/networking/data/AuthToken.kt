package com.selrator.appex.core.networking.data

/**
 * An auth token, rendered by [toString] as "type value".
 */
sealed class AuthToken(
    private val type: String,
    private val value: String
) {
    /**
     * An auth token of form: type=Basic, value=value
     */
    class BasicToken(value: String) : AuthToken("Basic", value)

    /**
     * An auth token of form: type=Bearer, value=Token
     */
    class BearerToken(value: String) : AuthToken("Bearer", value)

    /**
     * BearerToken("abc") renders as "Bearer abc", the scheme-then-credentials form an
     * Authorization header uses.
     */
    override fun toString() = "$type $value"
}
