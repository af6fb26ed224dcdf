/*
 * Immutable value holding an id, an itemId and a title; copy() changes single fields.
 */
package app.shopping

data class WriteInAction (
	public val id: String,
	public val itemId: String,
	public val title: String
) {
	override fun toString(): String = """
    |WriteInAction [
    |  id: $id
    |  itemId: $itemId
    |  title: $title
    |]
    """.trimMargin()
}
