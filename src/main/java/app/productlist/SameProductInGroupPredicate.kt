/*
 * Matches flags by title only; used to pick the flag to invert inside a group.
 */
package app.productlist

import search.Flag

internal class SameProductInGroupPredicate(
    private val flag: Flag,
) : (Flag) -> Boolean {
    override fun invoke(it: Flag): Boolean {
        return it.title == flag.title
    }
}
