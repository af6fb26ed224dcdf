package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spaces the rows of the given view types: [horizontal] at each side, [vertical] below. */
class ItemSpaceDecoration(private val vertical: Int, private val horizontal: Int, private val viewTypes: List<Int>) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val holder = parent.getChildViewHolder(view) ?: return
        if (holder.itemViewType in viewTypes) outRect.set(horizontal, 0, horizontal, vertical)
    }
}
