/*
 * Immutable value holding an id, an itemId and a title string.
 */
package app.shopping

data class UpdateTitle (
	public val id: String,
	public val itemId: String,
	public val title: String
) {
	override fun toString(): String = """
    |UpdateTitle [
    |  id: $id
    |  itemId: $itemId
    |  title: $title
    |]
    """.trimMargin()
}
