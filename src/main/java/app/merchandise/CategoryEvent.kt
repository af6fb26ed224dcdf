/*
 * Closed set of events a merchandised category screen raises outward as ExternalEvent. Because the
 * class is sealed, a `when` over it can be exhaustive. Each subclass carries only the product,
 * category or ad fields its handler reads.
 */
package app.merchandise

import app.events.ExternalEvent
import com.caltano.platform.feature.ads.ui.navigation.AdActionType
import com.caltano.platform.feature.core.taxonomy.model.TaxonomyRenderingTemplate

sealed class CategoryEvent : ExternalEvent {
    data class DidSelectProduct(
        val productId: String
    ) : CategoryEvent()

    /**
     * Payload-free cases are data objects, so any two instances compare equal by type alone.
     */
    data object DidGoToStoreLocator : CategoryEvent()

    data object DidPressSearch : CategoryEvent()

    data class DidClickAd(
        val adActionName: String,
        val adActionTarget: String,
        val adActionType: AdActionType
    ) : CategoryEvent()

    data class DidPressViewAll(
        val categoryId: String,
        val categoryName: String
    ) : CategoryEvent()

    data class DidSelectSubcategory(
        val categoryId: String,
        val categoryName: String,
        val renderingTemplate: TaxonomyRenderingTemplate
    ) : CategoryEvent()
}
