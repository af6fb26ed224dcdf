/*
 * Predicate that treats two flags as the same when their titles are equal.
 */
package app.productlist

import search.Flag

internal class SameProductPredicate(
    private val flag: Flag,
) : (Flag) -> Boolean {
    override fun invoke(it: Flag): Boolean {
        return it.title == flag.title
    }
}
