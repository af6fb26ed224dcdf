/*
 * Carries a category ID and optional screen attributes, empty by default, into the product list.
 */
package app.productlist

import app.events.Arguments2

data class ProductListArguments(
    val categoryID: String,
    val screenAttributes: Map<String, String> = emptyMap(),
) : Arguments2
