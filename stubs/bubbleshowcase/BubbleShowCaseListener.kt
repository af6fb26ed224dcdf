// Stand-in for the coach-mark library's listener (not served by the registry): target, close, dim and bubble clicks.
package bubbleshowcase

interface BubbleShowCaseListener {
    fun a(bubbleShowCase: BubbleShowCase)
    fun b(bubbleShowCase: BubbleShowCase)
    fun c(bubbleShowCase: BubbleShowCase)
    fun d(bubbleShowCase: BubbleShowCase)
}
