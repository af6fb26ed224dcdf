package app.categories

import app.events.ExternalEvent
import com.caltano.platform.feature.ads.ui.navigation.AdActionType
import com.caltano.platform.feature.core.taxonomy.model.TaxonomyRenderingTemplate

/**
 * Sealed, so a `when` over actions must cover every subclass or add else.
 */
sealed class CategoryListAction : ExternalEvent {
    data class DidSelectSubcategory(
        val categoryId: String,
        val categoryName: String,
        val renderingTemplate: TaxonomyRenderingTemplate,
    ) : CategoryListAction()

    data class DidSelectProduct(
        val productId: String,
    ) : CategoryListAction()

    data class DidClickAd(
        val adActionName: String,
        val adActionTarget: String,
        val adActionType: AdActionType,
    ) : CategoryListAction()

    /**
     * Payload-free actions are data objects: one instance each, readable toString.
     */
    data object DidClickSignUp : CategoryListAction()
    data object DidGoToStoreLocator : CategoryListAction()
    data object DidUserPressSearch : CategoryListAction()
}
