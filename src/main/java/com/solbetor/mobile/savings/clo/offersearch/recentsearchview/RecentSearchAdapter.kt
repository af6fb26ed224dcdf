/*
 * Shows the recent search texts in a RecyclerView and hands a tapped or deleted text to the
 * callbacks the screen supplies.
 */
package com.solbetor.mobile.savings.clo.offersearch.recentsearchview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.ViewIds

/** The recent searches, one row each: a tap on the text searches it again, the delete button forgets it. */
class RecentSearchAdapter(
    private val clickCallback: ((String) -> Unit)?,
    private val deleteClickedCallback: ((String) -> Unit)?
) : RecyclerView.Adapter<RecentSearchAdapter.Holder>() {
    /**
     * Read for the item count and for binding; updateQueries replaces it with the list it is
     * given.
     */
    private var queries: List<String> = emptyList()

    fun updateQueries(queries: List<String>) {
        this.queries = queries
    }

    override fun getItemCount() = queries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(LayoutIds.recentSearchItem, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val query = queries[position]
        holder.title.text = query
        // Each bind sets new listeners that capture this row's text, so a recycled row reports its
        // current query; a null callback makes the tap do nothing.
        holder.title.setOnClickListener { clickCallback?.invoke(query) }
        holder.delete.setOnClickListener { deleteClickedCallback?.invoke(query) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views are looked up once per holder, not on every bind.
         */
        val title: TextView = view.findViewById(ViewIds.recentSearchTitle)
        val delete: View = view.findViewById(ViewIds.deleteRecentSearch)
    }
}
