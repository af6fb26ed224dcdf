/*
 * Holds one category lookup, the unit that the batch merger combines.
 */
package products

data class ProductByCategorySingleRequestArguments(
    val categoryIds: String,
    val filters: List<String>?,
    val isPreview: Boolean,
    val storeId: String?,
)
