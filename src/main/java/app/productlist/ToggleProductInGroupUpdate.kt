/*
 * Builds a copy of the constructor's value filter that keeps its title, name and expansion, and
 * passes its items to mapConditionally with a title-matching predicate and the checked-state
 * inverter.
 */
package app.productlist

import search.Flag
import search.ValueFilter
import util2.mapConditionally

internal class ToggleProductInGroupUpdate(
    private val filter: ValueFilter,
    private val flag: Flag,
) : (ValueFilter) -> ValueFilter {
    override fun invoke(it: ValueFilter): ValueFilter {
        // Inverts only the flag in this group that matches the given one
        return ValueFilter(
            title = filter.title,
            name = filter.name,
            isExpanded = filter.isExpanded,
            items = filter.items.mapConditionally(
                predicate = SameProductInGroupPredicate(flag = flag),
                onSatisfied = InvertedProductUpdate,
            ),
        )
    }
}
