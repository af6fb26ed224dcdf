/*
 * Immutable value holding an id, a shoppingListId, a completion flag, a title and a Long position.
 */
package app.shopping

data class WriteIn (
	public val id: String,
	public val shoppingListId: String,
	public val isCompleted: Boolean,
	public val title: String,
	public val position: Long
) {
	/**
	 * trimMargin strips each indent through the pipe and drops the blank first and last lines.
	 */
	override fun toString(): String = """
    |WriteIn [
    |  id: $id
    |  shoppingListId: $shoppingListId
    |  isCompleted: $isCompleted
    |  title: $title
    |  position: $position
    |]
    """.trimMargin()
}
