/*
 * Mapper that returns a new Flag with the same title and name but with the checked state flipped.
 */
package app.productlist

import search.Flag

internal object InvertedProductUpdate : (Flag) -> Flag {
    override fun invoke(it: Flag): Flag {
        return Flag(
            title = it.title,
            name = it.name,
            isChecked = !it.isChecked,
        )
    }
}
