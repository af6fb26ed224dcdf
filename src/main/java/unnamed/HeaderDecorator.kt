package unnamed

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Pins the header of the topmost row's section to the top of the list; the next section's header pushes it up.
 * Header views are built once per header position (clearCache after the list changes).
 */
class HeaderDecorator(private val provider: StickyHeaderProvider) : RecyclerView.ItemDecoration() {

    private val cache = HashMap<Int, View>()

    fun clearCache() = cache.clear()

    private fun headerFor(parent: RecyclerView, headerPosition: Int) =
        cache.getOrPut(headerPosition) { provider.createHeaderView(parent, headerPosition) }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val top = parent.getChildAt(0) ?: return
        val position = parent.getChildAdapterPosition(top)
        if (position == RecyclerView.NO_POSITION) return
        val headerPosition = provider.getHeaderPositionForItem(position)
        if (headerPosition < 0) return
        val header = headerFor(parent, headerPosition)
        var offset = 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val p = parent.getChildAdapterPosition(child)
            if (p != position && p != RecyclerView.NO_POSITION && provider.isHeader(p) && child.top < header.height && child.top > 0) {
                offset = child.top - header.height
                break
            }
        }
        c.save()
        c.translate(0f, offset.toFloat())
        header.draw(c)
        c.restore()
    }
}
