/*
 * Holds one refine option: display title, filter name and checked state.
 */
package search

data class Flag(
    val title: String,
    val name: String,
    val isChecked: Boolean
)
