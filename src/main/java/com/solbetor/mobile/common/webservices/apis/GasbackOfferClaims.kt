package com.solbetor.mobile.common.webservices.apis

import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

private val claimExpiryFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)

/**
 * whether the claim that expires first has expired, in the form the nearby offers' pins call (the extension
 * `List<GasbackOfferClaim>?.isExpired()` of LoyaltyApiExtensions.kt, not built, reads the same): an expiry that doesn't
 * parse, or no claim, reads as not expired.
 */
fun isExpired(claims: List<LoyaltyApi.GasbackOfferClaim>?): Boolean = try {
    claims?.minByOrNull { ZonedDateTime.parse(it.expiresAt, claimExpiryFormat) }
        .let { ZonedDateTime.parse(it?.expiresAt, claimExpiryFormat).isBefore(ZonedDateTime.now()) }
} catch (e: Exception) {
    false
}
