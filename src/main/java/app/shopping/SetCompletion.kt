/*
 * Immutable value holding an id, an itemId and an isCompleted flag.
 */
package app.shopping

data class SetCompletion (
	public val id: String,
	public val itemId: String,
	public val isCompleted: Boolean
) {
	override fun toString(): String = """
    |SetCompletion [
    |  id: $id
    |  itemId: $itemId
    |  isCompleted: $isCompleted
    |]
    """.trimMargin()
}
