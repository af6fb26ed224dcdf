/*
 * Holds the category id that a subcategory list screen is opened with.
 */
package subcategorylist

import app.events.Arguments2

data class SubcategoryListArguments(val categoryId: String) : Arguments2
