/*
 * Draws a 4 dp shadow, translucent black fading to clear, across the list at the height of the
 * header that owns the topmost visible row, as a StickyHeaderProvider reports it. Header heights
 * are cached per header position until clearCache().
 */
package unnamed

import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import androidx.recyclerview.widget.RecyclerView

/** Draws a shadow under the pinned section header while rows scroll beneath it. */
class ShadowDecorator(private val provider: StickyHeaderProvider) : RecyclerView.ItemDecoration() {

    private val heights = HashMap<Int, Int>()
    private val shadow = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(0x33000000, 0))

    fun clearCache() = heights.clear()

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val top = parent.getChildAt(0) ?: return
        val position = parent.getChildAdapterPosition(top)
        // Skipped while the top row is a header still fully on screen, or while it has no adapter
        // position.
        if (position == RecyclerView.NO_POSITION || (provider.isHeader(position) && top.top >= 0)) return
        val headerPosition = provider.getHeaderPositionForItem(position)
        if (headerPosition < 0) return
        val height = heights.getOrPut(headerPosition) { provider.createHeaderView(parent, headerPosition).height }
        shadow.setBounds(0, height, parent.width, height + parent.resources.displayMetrics.density.times(4).toInt())
        shadow.draw(c)
    }
}
