/*
 * Holds the same two nullable fields as CouponCategoryArguments, but as a distinct Arguments2
 * type.
 */
package app.coupons.category

import app.events.Arguments2
import com.caltano.platform.domain.loyalty.models.coupons.CouponCategory
import com.caltano.platform.objects.KmpList

data class CouponCategoryCompositeArguments(
    val selectedCategoryId: String?,
    val availableCategories: KmpList<CouponCategory>?
) : Arguments2
