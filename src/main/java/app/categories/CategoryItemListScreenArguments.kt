/*
 * Holds a category's id and name and turns them into arguments for product, subcategory and store
 * requests; the name is never passed on.
 */
package app.categories

import app.events.Arguments2
import app.productlist.ProductListArguments
import subcategorylist.SubcategoryListArguments
import feature.currentstore.presentation.UsersCurrentStoreArguments

data class CategoryItemListScreenArguments(
    val categoryId: String,
    val categoryName: String,
) : Arguments2 {
    /**
     * Uses only default values and ignores both fields.
     */
    fun toFilterParams() = UsersCurrentStoreArguments()

    fun toAdRequest(): ProductListArguments =
        ProductListArguments(
            categoryID = this.categoryId,
        )

    fun toCatalogRequest(): SubcategoryListArguments =
        SubcategoryListArguments(
            categoryId = this.categoryId,
        )
}
