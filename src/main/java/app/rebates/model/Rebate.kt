/*
 * Immutable record for one rebate: display text, two image URLs, a value in cents beside a
 * ready-made display string, optional start, end and expiration dates, a redemption cap, a state
 * and an optional tag.
 */
package app.rebates.model

import com.caltano.platform.domain.loyalty.models.rebates.RebateState
import com.caltano.platform.domain.loyalty.models.rebates.RebateTag
import kotlinx.datetime.LocalDate

/**
 * Any code reading the three dates or the tag must handle null.
 */
data class Rebate(
    val id: String,
    val brand: String,
    val title: String,
    val category: String,
    val summary: String,
    val longDescription: String,
    val termsAndConditions: String,
    val imageThumbnailUrl: String,
    val imageDetailsUrl: String,
    val valueInCents: Int,
    val displayValue: String,
    val startDate: LocalDate?,
    val endDate: LocalDate?,
    val expirationDate: LocalDate?,
    val maximumRedemptions: Int,
    val state: RebateState,
    val tag: RebateTag?,
)
