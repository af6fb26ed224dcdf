/*
 * Returns a copy of the captured value filter with isExpanded flipped, reusing its title, name and
 * items unchanged.
 */
package app.productlist

import search.ValueFilter

internal class ToggledFilterMapper(
    private val filter: ValueFilter,
) : (ValueFilter) -> ValueFilter {
    override fun invoke(it: ValueFilter): ValueFilter {
        return ValueFilter(
            title = filter.title,
            name = filter.name,
            isExpanded = !filter.isExpanded,
            items = filter.items,
        )
    }
}
