/*
 * Declares the outward event sent when a category is tapped, carrying its id, display name and
 * rendering template.
 */
package app.categorylist

import app.events.ExternalEvent
import com.caltano.platform.feature.core.taxonomy.model.TaxonomyRenderingTemplate

sealed class CategoryListEffect : ExternalEvent {
    data class DidPressCategory(
        val categoryId: String,
        val categoryName: String,
        val renderingTemplate: TaxonomyRenderingTemplate
    ) : CategoryListEffect()
}
