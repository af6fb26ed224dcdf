package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list whose rows fall in sections, each headed by a row that stays at the top while its section scrolls. */
interface StickyHeaderProvider {
    /** The position of the header of the section holding [position], or -1 before the first header. */
    fun getHeaderPositionForItem(position: Int): Int

    fun isHeader(position: Int): Boolean

    /** A laid-out view of the header at [headerPosition], as wide as [parent]. */
    fun createHeaderView(parent: RecyclerView, headerPosition: Int): View
}
