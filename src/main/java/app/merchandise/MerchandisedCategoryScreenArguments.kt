/*
 * Carries the category id and name that open the merchandised category screen, and derives the
 * subcategory list arguments from the id alone.
 */
package app.merchandise

import app.events.Arguments
import subcategorylist.SubcategoryListArguments

public data class MerchandisedCategoryScreenArguments(
    val categoryId: String,
    val categoryName: String,
) : Arguments {

    fun toSubcategoryArguments(): SubcategoryListArguments {
        return SubcategoryListArguments(
            categoryId = categoryId,
        )
    }
}
