/*
 * Named filter group holding Flag items, expanded by default.
 */
package search

data class ValueFilter(
  val title: String,
  val name: String,
  val isExpanded: Boolean = true,
  val items: List<Flag>
)
