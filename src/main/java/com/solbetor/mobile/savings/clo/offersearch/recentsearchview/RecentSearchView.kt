/*
 * Displays recent search queries in an inflated layout with a RecyclerView and a clear button.
 * Callers must call setCallbacks first: it wires the clear button and creates the adapter. Only
 * after that does updateSearches push new query lists into the list; before it, the adapter is
 * null and updates are dropped.
 */
package com.solbetor.mobile.savings.clo.offersearch.recentsearchview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.ViewIds

class RecentSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle) {

    private var adapter: RecentSearchAdapter? = null
    private var clickCallback: ((String) -> Unit)? = null
    private var deleteClickedCallback: ((String) -> Unit)? = null
    private var clearCallback: (() -> Unit)? = null

    init {
        // Attaching to this LinearLayout makes the layout's views children of this view, which
        // lets the later findViewById calls find the list and the button.
        LayoutInflater.from(context).inflate(LayoutIds.recentSearchView, this, true)
    }

    private fun setAdapter(value: RecentSearchAdapter) {
        adapter = value
        val view: RecyclerView = findViewById(ViewIds.recentSearches) as RecyclerView
        view.adapter = value
    }

    /**
     * Each call installs a fresh adapter built from the given callbacks. Any queries loaded into
     * the previous adapter are not carried over, so call updateSearches again afterwards.
     */
    fun setCallbacks(deleteClickedCallback: ((String) -> Unit)?,
                     clickCallback: ((String) -> Unit)?,
                     clearCallback: (() -> Unit)?) {
        this.clickCallback = clickCallback
        this.deleteClickedCallback = deleteClickedCallback
        this.clearCallback = clearCallback
        // The listener captures the clearCallback parameter, so a later setCallbacks call replaces
        // it along with the adapter.
        ViewUtils.setOnClick(findViewById(ViewIds.clearButton) as Button, null) { clearCallback?.invoke() }
        setAdapter(RecentSearchAdapter(clickCallback, deleteClickedCallback))
    }

    fun updateSearches(queries: List<String>) {
        adapter?.apply {
            updateQueries(queries)
            // Redraws the whole list, because the adapter's rows are replaced wholesale rather
            // than diffed.
            notifyDataSetChanged()
        }
    }
}
