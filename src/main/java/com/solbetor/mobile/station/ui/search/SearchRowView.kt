/*
 * A base row view for search results: each subclass fills itself from a SearchRowModel and
 * receives a callback.
 */
package com.solbetor.mobile.station.ui.search

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.solbetor.mobile.common.entities.SearchRowModel

abstract class SearchRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): LinearLayout(context, attrs, defStyle){
    /**
     * The callback's type takes a SearchRowModel, so the row can pass back the model it was bound
     * with.
     */
    abstract fun bindRow(model: SearchRowModel, rowClicked: (SearchRowModel) -> Unit)
}
