package ageverification

import app.nav.context.NavigationResult

/** What the age-verification flow hands back; Verified carries whether its success is still to be shown. */
sealed class VerificationNavigationResult : NavigationResult {
    data class Verified(val verifiedResult: Boolean) : VerificationNavigationResult()
}
