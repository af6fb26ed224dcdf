/*
 * Pager position paired with a flag for internal scrolls.
 */
package app.util3

data class PagerScrollEvent(
    val position: Int,
    val isInternalScroll: Boolean,
)
