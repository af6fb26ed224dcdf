package app.config

/**
 * Sealed, so a when over it is exhaustive; Authoritative is its only subtype.
 */
sealed class AuthenticationMode {
    /**
     * This is our default mode.
     */
    data object Authoritative : AuthenticationMode()
}
