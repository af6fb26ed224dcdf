/*
 * Immutable value holding an id and an ordered list of ids.
 */
package app.shopping

data class ReorderItems (
	public val id: String,
	public val ids: List<String>
) {
	/**
	 * Holds a SQLDelight adapter that maps the ids list to one String column.
	 */
	class IdsAdapterHolder(
		public val idsAdapter: com.squareup.sqldelight.ColumnAdapter<List<String>, String>
	)

	override fun toString(): String = """
    |Reorder [
    |  id: $id
    |  ids: $ids
    |]
    """.trimMargin()
}
