/*
 * Holds the shopping list and reorder flags, both off, and a default that builds a fresh instance
 * on each read.
 */
package app.config

data class ShoppingListConfiguration(
    val isShoppingListEnabled: Boolean = false,
    val isReorderEnabled: Boolean = false
) {
    companion object {
        val default
            get() = ShoppingListConfiguration()
    }
}
