/*
 * Predicate that is true when a value filter's title equals the captured filter's title; name and
 * expansion are ignored.
 */
package app.productlist

import search.ValueFilter

internal class SameGroupPredicate(
    private val filter: ValueFilter,
) : (ValueFilter) -> Boolean {
    override fun invoke(it: ValueFilter): Boolean {
        return it.title == filter.title
    }
}
