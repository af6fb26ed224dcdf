/*
 * Fills the shared search list with VehicleMake items: a row shows the make's name, a tap sends
 * that name and its id, and the helper row uses the make search's text.
 */
package com.solbetor.mobile.garage.ui.search.make

import android.view.View
import com.solbetor.mobile.common.entities.garage.VehicleMake
import com.solbetor.mobile.garage.ui.search.SearchListAdapter
import unnamed.StringIds

/** The makes found; a tap gives the make's name and id. */
class CarMakeSearchAdapter(
    makes: MutableList<VehicleMake>, onSelected: (String, Int) -> Unit, showHelperRow: Boolean, enterVin: () -> Unit, enterManually: () -> Unit
) : SearchListAdapter<VehicleMake>(makes, onSelected, showHelperRow, enterVin, enterManually) {
    override fun nameOf(item: VehicleMake) = item.name

    override fun idOf(item: VehicleMake) = item.id

    override fun helperText(view: View): String = view.context.getString(StringIds.make_search_helper)

    /**
     * Another name for setResults.
     */
    fun setMakes(makes: List<VehicleMake>) = setResults(makes)
}
