/*
 * Combines an optional shopper profile with an optional auth state and derives the shopper id and
 * loyalty id pair from them.
 */
package app.shopper.account

import auth.AuthSession
import auth.AuthState
import com.caltano.platform.domain.auth.model.ProfileInfoError
import outcome.Outcome

data class ZalteVoWithAuthInfo(
    val zalteVo: ZalteVo?,
    val authStatus: AuthState<AuthSession>?,
) {
    fun profileInfo(isLoyaltyTest: Boolean = true): Outcome<Pair<String, String>, ProfileInfoError> {
        // Only an authenticated state passes this check; a null or any other state returns
        // Unauthorized before the profile is read.
        return if (authStatus != null && authStatus is AuthState.AuthStateAuthenticated) {
            // An empty string counts as missing, so a shopper id of "" gives MissingInfo.
            val shopperId = zalteVo?.swiftlyShopperId?.takeIf { it.isNotEmpty() }
            val loyaltyId = zalteVo?.attributes?.loyaltyId?.takeIf { it.isNotEmpty() }

            if (shopperId != null) {
                // With the default true, a loyalty id is required. For example, shopper "s1" with
                // no loyalty id fails with MissingInfo, while passing false returns ("s1", "").
                if (isLoyaltyTest) {
                    if (loyaltyId != null) {
                        Outcome.Success(shopperId to loyaltyId)
                    } else {
                        Outcome.Failure(ProfileInfoError.MissingInfo)
                    }
                } else {
                    Outcome.Success(shopperId to "")
                }
            } else {
                Outcome.Failure(ProfileInfoError.MissingInfo)
            }
        } else {
            Outcome.Failure(ProfileInfoError.Unauthorized)
        }
    }
}
