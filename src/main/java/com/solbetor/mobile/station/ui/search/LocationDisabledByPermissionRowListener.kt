/*
 * Click listener that ignores the clicked view and sends its captured model to the row callback
 * when the row is tapped.
 */
package com.solbetor.mobile.station.ui.search

import android.view.View
import com.solbetor.mobile.common.entities.SearchRowModel
import kotlin.Function1

internal class LocationDisabledByPermissionRowListener(private val rowClicked: Function1<SearchRowModel, Unit>, private val model: SearchRowModel) : View.OnClickListener {

    override fun onClick(v: View) {
        rowClicked(model)
    }
}
