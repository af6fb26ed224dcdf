/*
 * Holds one grouped fetch: many category ids sharing filters, preview flag and store.
 */
package products

internal data class ProductByCategoryBatchedRequestArguments(
    val categoryId: List<String>,
    val filters: List<String>?,
    val isPreview: Boolean,
    val storeId: String?,
)
