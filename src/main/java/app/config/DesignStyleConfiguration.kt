/*
 * Holds two divider flags, both false unless set.
 */
package app.config

public data class DesignStyleConfiguration(
    val showDividerForHProductCard: Boolean = false,
    val showDividerForShoppingListItem: Boolean = false
) {
    public companion object {
        /**
         * Produces the same value as the no-argument constructor.
         */
        public fun default():DesignStyleConfiguration = DesignStyleConfiguration(showDividerForHProductCard = false, showDividerForShoppingListItem  = false)
    }
}
