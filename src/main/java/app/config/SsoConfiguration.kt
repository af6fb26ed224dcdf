/*
 * Holds optional single sign-on settings: Google client id, OIDC provider, policy and scopes, a
 * FirebaseUI flag and a default SSO string.
 */
package app.config

data class SsoConfiguration(
  val googleClientId: String? = null,
  val oidcProviderId: String? = null,
  val oidcPolicyId: String? = null,
  val oidcScopesString: String? = null,
  val useFirebaseUI: Boolean = false,
  val useAsDefaultSsoString: String? = null,
) {
  companion object { }
}
