/*
 * Fills the shared search list with VehicleModel items: a row shows the model's name, a tap sends
 * that name and its id, and the helper row uses the model search's text.
 */
package com.solbetor.mobile.garage.ui.search.model

import android.view.View
import com.solbetor.mobile.common.entities.garage.VehicleModel
import com.solbetor.mobile.garage.ui.search.SearchListAdapter
import unnamed.StringIds

/** The models found; a tap gives the model's name and id. */
class CarModelSearchAdapter(
    models: MutableList<VehicleModel>, onSelected: (String, Int) -> Unit, showHelperRow: Boolean, enterVin: () -> Unit, enterManually: () -> Unit
) : SearchListAdapter<VehicleModel>(models, onSelected, showHelperRow, enterVin, enterManually) {
    override fun nameOf(item: VehicleModel) = item.name

    override fun idOf(item: VehicleModel) = item.id

    override fun helperText(view: View): String = view.context.getString(StringIds.model_search_helper)
}
