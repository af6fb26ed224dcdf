/*
 * Click listener that ignores the clicked view and passes its captured model to the row callback
 * unchanged.
 */
package com.solbetor.mobile.station.ui.search

import android.view.View
import com.solbetor.mobile.common.entities.SearchRowModel
import kotlin.Function1

internal class FavoritesRowListener(private val rowClicked: Function1<SearchRowModel, Unit>, private val model: SearchRowModel) : View.OnClickListener {

    override fun onClick(v: View) {
        rowClicked(model)
    }
}
