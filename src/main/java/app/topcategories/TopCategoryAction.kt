package app.topcategories

import app.events.ExternalEvent
import com.caltano.platform.feature.core.taxonomy.model.TaxonomyRenderingTemplate

/**
 * MVI Actions
 *
 */
sealed class TopCategoryAction : ExternalEvent {
  // User tapped on a top category
  data class DidSelectTopCategory(
    val categoryId: String,
    val categoryName: String,
    val renderingTemplate: TaxonomyRenderingTemplate,
  ) : TopCategoryAction()
}
