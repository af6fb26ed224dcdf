/*
 * Immutable value pairing an id with a revisionId; data-class equality compares both fields.
 */
package app.shopping

data class ShoppingList (
	public val id: String,
	public val revisionId: String
) {
	override fun toString(): String = """
    |ShoppingList [
    |  id: $id
    |  revisionId: $revisionId
    |]
    """.trimMargin()
}
