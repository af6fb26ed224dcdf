/*
 * Runs the block only for non-null, non-empty strings; blank whitespace still runs it.
 */
package app.util3

fun String?.ifNotEmpty(block: (String) -> Unit) {
    if (!this.isNullOrEmpty()) {
        block(this)
    }
}
