/*
 * Outward event raised when a listed subcategory is chosen.
 */
package subcategorylist

import app.events.ExternalEvent
import com.caltano.platform.feature.core.taxonomy.model.TaxonomyRenderingTemplate

sealed class SubcategoryListEvent : ExternalEvent {
    /**
     * Filled from the matching taxonomy node held in the view model's state.
     */
    data class DidSelectSubcategory(
        val subcategoryId: String,
        val subcategoryName: String,
        val renderingTemplate: TaxonomyRenderingTemplate,
    ) : SubcategoryListEvent()
}
