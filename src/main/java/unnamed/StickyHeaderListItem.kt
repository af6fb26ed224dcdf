package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/** A section header row of the trips list: the month its trips were driven in. */
class StickyHeaderListItem(context: Context) : FrameLayout(context) {

    data class StickyHeaderDataModel(val title: String)

    init {
        LayoutInflater.from(context).inflate(R.layout.component_trips_sticky_header, this, true)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setHeader(header: StickyHeaderDataModel) {
        findViewById<TextView>(R.id.stickyHeaderTitle).text = header.title
    }
}
