/*
 * Predicate that matches value filters by title alone, so filters differing only in name or items
 * still match.
 */
package app.productlist

import search.ValueFilter

internal class SameFilterPredicate(
    private val filter: ValueFilter,
) : (ValueFilter) -> Boolean {
    override fun invoke(it: ValueFilter): Boolean {
        return it.title == filter.title
    }
}
