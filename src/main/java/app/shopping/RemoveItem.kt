/*
 * Immutable pair of an id and an itemId; equality and hashing compare both fields.
 */
package app.shopping

data class RemoveItem (
	public val id: String,
	public val itemId: String
) {
	override fun toString(): String = """
    |Remove [
    |  id: $id
    |  itemId: $itemId
    |]
    """.trimMargin()
}
