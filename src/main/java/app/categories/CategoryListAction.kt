/*
 * Defines the closed set of user actions a category list can emit as external events: choosing a
 * subcategory or product, clicking an ad, signing up, opening the store locator, or pressing
 * search.
 */
package app.categories

import app.events.ExternalEvent
import com.caltano.platform.feature.ads.ui.navigation.AdActionType
import com.caltano.platform.feature.core.taxonomy.model.TaxonomyRenderingTemplate

sealed class CategoryListAction : ExternalEvent {
    data class SubcategorySelectAction(
        val categoryId: String,
        val categoryName: String,
        val renderingTemplate: TaxonomyRenderingTemplate,
    ) : CategoryListAction()

    data class ProductSelectAction(
        val productId: String,
    ) : CategoryListAction()

    data class AdClickAction(
        val adActionName: String,
        val adActionTarget: String,
        val adActionType: AdActionType,
    ) : CategoryListAction()

    /**
     * Actions without parameters are single objects, so every use refers to the same instance.
     */
    data object SignUpClickAction : CategoryListAction()
    data object StoreLocatorClickAction : CategoryListAction()
    data object SearchPressAction : CategoryListAction()
}
