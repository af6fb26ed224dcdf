/*
 * Keeps the full log list and a derived list of shown rows. Each setter, and the search filter,
 * stores its value and then calls refresh, which recomputes the shown rows from the logs through
 * matches and redraws them all. The Filter only carries the query text from performFiltering to
 * publishResults. Rows are plain TextViews built in code.
 */
package debuglog

import android.graphics.Color
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtaren.pilgrim.DebugLogItem
import com.ixtaren.pilgrim.LogLevel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The debug screen's log lines: at or above the chosen level, in the chosen groups, matching the search text.
 */
class DebugLogAdapter : RecyclerView.Adapter<DebugLogAdapter.Holder>(), Filterable {
    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    private var logs: List<DebugLogItem> = emptyList()
    private var shown: List<DebugLogItem> = emptyList()
    /**
     * An item whose category is not in this set is hidden, so an empty set hides every row.
     */
    private var filters: Set<String> = setOf("trigger", "moving", "stop", "everything else")
    /**
     * Levels are compared by ordinal, so LogLevel's declaration order decides which items pass.
     */
    private var level = LogLevel.VERBOSE
    /**
     * An empty query matches every message, because contains("") is always true.
     */
    private var query: CharSequence = ""
    private val format = SimpleDateFormat("MM-dd HH:mm:ss", Locale.US)

    fun getActiveFilters(): Set<String> = filters

    fun setFilters(filters: Set<String>) {
        this.filters = filters
        refresh()
    }

    fun setLevel(level: LogLevel) {
        this.level = level
        refresh()
    }

    fun setLogs(logs: List<DebugLogItem>) {
        this.logs = logs
        refresh()
    }

    private fun matches(item: DebugLogItem) =
        item.level.ordinal >= level.ordinal && item.category in filters && item.message.contains(query, ignoreCase = true)

    private fun refresh() {
        shown = logs.filter(::matches)
        // The whole shown list can change at once, so the entire list is redrawn with no diffing.
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter = object : Filter() {
        // The constraint is only forwarded here, with null turned into "", so publishResults
        // always finds a CharSequence in values.
        override fun performFiltering(constraint: CharSequence?): FilterResults = FilterResults().apply { values = constraint ?: "" }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            query = results.values as CharSequence
            refresh()
        }
    }

    /**
     * The padding values are raw pixels, not dp.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply { setPadding(16, 8, 16, 8) })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = shown[position]
        // A row reads as the timestamp formatted "MM-dd HH:mm:ss", then the level name, then the
        // message.
        holder.text.text = "${format.format(Date(item.timestamp))} ${item.level} ${item.message}"
        // Only ERROR rows are drawn in red; every other level is drawn in black.
        holder.text.setTextColor(if (item.level == LogLevel.ERROR) Color.RED else Color.BLACK)
    }

    override fun getItemCount() = shown.size
}
