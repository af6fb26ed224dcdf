/*
 * Pairs a list's id and revision id with its ordered items, as a value.
 */
package app.product

public data class ShoppingList(
    val id: String,
    val revisionId: String,
    val items: List<ListItem>,
) {
    public companion object {
        public val empty: ShoppingList = ShoppingList("", "", emptyList())
    }
}
