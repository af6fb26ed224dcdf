/*
 * Four rendering templates including Unknown, with an empty companion object that can host
 * extensions.
 */
package com.caltano.platform.feature.core.taxonomy.model

enum class TaxonomyRenderingTemplate {
    Menu,
    Merchandised,
    ItemList,
    Unknown;

    companion object
}
