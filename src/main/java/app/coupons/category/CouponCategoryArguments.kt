/*
 * Holds an optional selected category id and an optional category list, passed on as Arguments2.
 */
package app.coupons.category

import app.events.Arguments2
import com.caltano.platform.domain.loyalty.models.coupons.CouponCategory
import com.caltano.platform.objects.KmpList

data class CouponCategoryArguments(
    val selectedCategoryId: String?,
    val availableCategories: KmpList<CouponCategory>?
) : Arguments2
