/*
 * Presents a bearer token and its expiry as an AuthSession, with accessToken and expiresAt
 * returning those two fields.
 */
package app.shopper.account

import auth.AuthSession

data class ZalteVoAuthenticationData(
    override val userId: String,
    val bearerToken: String,
    val expirationMs: Long,
) : AuthSession {
    override val accessToken: String
        get() = bearerToken

    override val expiresAt: Long
        get() = expirationMs
}
