// Stand-in for the coach-mark library's BubbleShowCase (not served by the registry): shows nothing.
package bubbleshowcase

class BubbleShowCase(val title: String?, val description: String?) {
    enum class ArrowPosition { LEFT, RIGHT, TOP, BOTTOM }

    var isShown = true
        private set

    /** Dismisses the coach mark. */
    fun q() {
        isShown = false
    }
}
