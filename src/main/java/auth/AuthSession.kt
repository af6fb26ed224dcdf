package auth

/**
 * Session data for an authenticated user; the token and user id are never null.
 * (Kotlin form of AuthSession.java: its implementations override these as properties.)
 */
interface AuthSession {
    val accessToken: String
    val userId: String
    val expiresAt: Long
}
