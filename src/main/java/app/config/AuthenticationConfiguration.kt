/*
 * Holds authentication settings as an immutable value in which every field has a default, so
 * callers override only what differs.
 */
package app.config

data class AuthenticationConfiguration(
    val forceReloadZalteVo: Boolean = false,
    val authenticationMode: AuthenticationMode = AuthenticationMode.Authoritative,
    val phoneAuthConfiguration: PhoneAuthConfiguration = PhoneAuthConfiguration(
        SelectionMode.CustomSelection,
    ),
    val welcomeCarouselPageCount: Int = 3,
    val shouldUpdateAccountForAnonymous: Boolean = true,
    val ssoConfiguration: SsoConfiguration = SsoConfiguration(),
) {
    /**
     * Returns an instance built entirely from the constructor defaults.
     */
    companion object { fun defaultConfiguration(): AuthenticationConfiguration = AuthenticationConfiguration() }
}
