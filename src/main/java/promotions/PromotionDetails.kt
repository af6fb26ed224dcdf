/*
 * Holds the text of a promotion. The qualification, validity and stacked-promotion texts may each
 * be null.
 */
package promotions

public data class PromotionDetails(
    val promo: String,
    val qualificationInfo: String?,
    val validityInfo: String?,
    val stackedPromoText: String?,
)
