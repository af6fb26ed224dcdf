package app.verification

/** A passed age verification, as the deals screens keep it. */
typealias VerifiedResult = ageverification.VerificationNavigationResult.Verified
