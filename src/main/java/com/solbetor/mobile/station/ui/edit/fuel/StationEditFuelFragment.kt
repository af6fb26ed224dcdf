/*
 * Fills the fuel tab for its presenter. When its view is created, it builds a
 * StationEditFuelFragmentPresenter from the view lifecycle, this tab as StationRatingView, stored
 * mappings, network utilities and the host activity. The presenter clears the list and adds a row
 * per fuel product, then adds a row per fuel feature into the same list. finishEditing passes
 * saving to StationEditActivity.
 */
package com.solbetor.mobile.station.ui.edit.fuel

import android.os.Bundle
import android.view.View
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.responses.v2.WsFeature
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct
import com.solbetor.mobile.station.di.StoredMappings
import com.solbetor.mobile.station.ui.edit.StationEditActivity
import com.solbetor.mobile.station.ui.edit.StationEditRowsPage
import com.solbetor.mobile.station.ui.edit.StationEditSelectorType
import com.solbetor.mobile.station.ui.edit.StationEditSelectorValue
import com.solbetor.mobile.station.ui.edit.addSelectorRow
import unnamed.ViewModelDelegate

/** The edit screen's fuel tab: a yes/no row per fuel product of the station's country, then per fuel feature. */
class StationEditFuelFragment : StationEditRowsPage(), StationRatingView {
    private lateinit var presenter: StationEditFuelFragmentPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val component = ServiceLocator.get()
        // The host activity must implement ViewModelDelegate or the cast throws; each new view
        // gets a new presenter tied to viewLifecycleOwner.
        presenter = StationEditFuelFragmentPresenter(viewLifecycleOwner, this, StoredMappings(component.dataManagerDelegate()),
            component.networkUtils(), requireActivity() as ViewModelDelegate)
    }

    /**
     * Only the product pass clears the shared row list, so features must be added after products
     * or they would be wiped with them.
     */
    override fun beginFuelProducts() = rows.removeAllViews()

    /**
     * Products are bound by their id, under the display name the presenter supplies, as FUEL
     * selector rows.
     */
    override fun addFuelProduct(country: String, product: WsFuelProduct, name: String, value: StationEditSelectorValue?,
                                listener: (StationEditSelectorType, Int, StationEditSelectorValue) -> Unit) =
        rows.addSelectorRow(value, listener) { setSelector(product.id, name, StationEditSelectorType.FUEL) }

    /**
     * Rows go straight into the list as they are added, so no step is needed between the two
     * passes.
     */
    override fun endFuelProducts() = Unit

    override fun beginFeatures() = Unit

    /**
     * Fuel features use the AMENITY selector type, the same one the amenities tab binds its rows
     * with.
     */
    override fun addFeature(country: String, feature: WsFeature, value: StationEditSelectorValue?,
                            listener: (StationEditSelectorType, Int, StationEditSelectorValue) -> Unit) =
        rows.addSelectorRow(value, listener) { bindFeature(feature, StationEditSelectorType.AMENITY, country) }

    override fun endFeatures() = Unit

    /**
     * The cast fails unless this tab is hosted by StationEditActivity.
     */
    override fun finishEditing() = (requireActivity() as StationEditActivity).saveChanges()
}
