/*
 * Defines the actions the category menu view model sends out to its host. Each one reports a user
 * choice: a category, search, the store locator or an ad.
 */
package app.categorymenu

import app.events.ExternalEvent
import com.caltano.platform.feature.ads.ui.navigation.AdActionType
import com.caltano.platform.feature.core.taxonomy.model.TaxonomyRenderingTemplate

/**
 * Actions emitted out of [CategoryMenuViewModel]
 */
sealed class CategoryMenuAction : ExternalEvent {
    /**
     * Its id, name and rendering template are copied unchanged from the category list child's
     * press effect.
     */
    data class DidUserPressCategory(
        val categoryId: String,
        val categoryName: String,
        val renderingTemplate: TaxonomyRenderingTemplate
    ) : CategoryMenuAction()

    data object DidUserPressSearch : CategoryMenuAction()
    data object DidPressStoreLocator : CategoryMenuAction()
    /**
     * Its three fields are copied one-to-one from the ad child's selection event.
     */
    data class DidSelectAd(
        val adActionName: String,
        val adActionTarget: String,
        val adActionType: AdActionType
    ) : CategoryMenuAction()
}
