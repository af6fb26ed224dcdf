/*
 * Holds one taxonomy node's id, display name, type, rendering template and image URL, and gives it
 * value-style equality over all five fields. Getters expose four of them; type is read only by
 * equals, hashCode and toString.
 */
package app.taxonomy.model

import com.caltano.platform.feature.core.taxonomy.model.TaxonomyNodeType
import com.caltano.platform.feature.core.taxonomy.model.TaxonomyRenderingTemplate

class TaxonomyNode(
  private var id: String,
  private var displayName: String,
  private var type: TaxonomyNodeType,
  private var renderingTemplate: TaxonomyRenderingTemplate,
  private var imageUrl: String
) {

  fun getDisplayName(): String {
    return displayName
  }

  fun getId(): String {
    return id
  }

  fun getImageUrl(): String {
    return imageUrl
  }

  fun getRenderingTemplate(): TaxonomyRenderingTemplate {
    return renderingTemplate
  }

  /**
   * Two nodes are equal only when every field matches, including type, which has no getter.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TaxonomyNode) return false

    if (id != other.id) return false
    if (displayName != other.displayName) return false
    if (type != other.type) return false
    if (renderingTemplate != other.renderingTemplate) return false
    if (imageUrl != other.imageUrl) return false

    return true
  }

  /**
   * Folds the fields in the same order as equals, using the multiplier 31, so equal nodes always
   * get equal hashes.
   */
  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + displayName.hashCode()
    result = 31 * result + type.hashCode()
    result = 31 * result + renderingTemplate.hashCode()
    result = 31 * result + imageUrl.hashCode()
    return result
  }

  override fun toString(): String {
    return "TaxonomyNode(id=$id, displayName=$displayName, type=$type, renderingTemplate=$renderingTemplate, imageUrl=$imageUrl)"
  }
}
