/*
 * Holds a category preview's inputs: category id and name, a product-count flag, the ad screen,
 * category and placement, and two optional CountedKey strategies that default to null.
 */
package category.ui

import app.batcher.CountedKey
import app.events.Arguments2
import com.caltano.platform.feature.ads.ui.AdPlacement
import com.caltano.platform.framework.log.ScreenName

data class CategoryPreviewArguments(
    val categoryId: String,
    val categoryName: String,
    val showProductsCount: Boolean,
    val adScreenName: ScreenName,
    val adCategoryId: String,
    val placementId: AdPlacement,
    val adSharedStrategy: CountedKey? = null,
    val productShareStrategy: CountedKey? = null
) : Arguments2
