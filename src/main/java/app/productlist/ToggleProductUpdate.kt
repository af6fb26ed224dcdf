/*
 * Builds a Flag with the incoming title and name, and with isChecked set to the negation of the
 * captured flag's state.
 */
package app.productlist

import search.Flag

internal class ToggleProductUpdate(
    private val flag: Flag,
) : (Flag) -> Flag {
    override fun invoke(it: Flag): Flag {
        return Flag(
            title = it.title,
            name = it.name,
            isChecked = !flag.isChecked,
        )
    }
}
