/*
 * Defines the closed set of requests that open a screen, each carrying only that screen's
 * arguments; because the class is sealed, a `when` over it can cover every case without an else
 * branch.
 */
package app.startscreen

import app.events.ExternalEvent
import com.caltano.platform.feature.core.taxonomy.model.TaxonomyRenderingTemplate

/**
 * StartAction is passed as an [ExternalEvent] to start a screen.
 */
sealed class StartAction : ExternalEvent {

    data class StartProductsSearch(
        val query: String = ""
    ) : StartAction()

    /**
     * Only productId is required; the store locator defaults to on and the attributes to an empty
     * map.
     */
    data class StartProductDetails(
        val productId: String,
        val storeLocatorEnabled: Boolean = true,
        val screenAttributes: Map<String, String> = mapOf()
    ) : StartAction()

    data class StartCategoryItemList(
        val categoryId: String,
        val categoryName: String
    ) : StartAction()

    data object StartCategoryMenu : StartAction()

    data class StartMerchandisedCategory(
        val categoryId: String,
        val categoryName: String
    ) : StartAction()

    data class StartTopCategory(
        val categoryId: String,
        val categoryName: String,
        val renderingTemplate: TaxonomyRenderingTemplate
    ) : StartAction()
}
