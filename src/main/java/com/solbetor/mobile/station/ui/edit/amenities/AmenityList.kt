/*
 * Shows the edit screen's amenity rows. When its view is created, it builds a
 * StationEditAmenitiesFragmentPresenter from the view lifecycle, this tab as its delegate, stored
 * mappings from the service locator and the host activity. The presenter then calls addFeature
 * once per amenity, and onDone hands saving to the host StationEditActivity.
 */
package com.solbetor.mobile.station.ui.edit.amenities

import android.os.Bundle
import android.view.View
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.responses.v2.WsFeature
import com.solbetor.mobile.station.di.StoredMappings
import com.solbetor.mobile.station.ui.edit.StationEditActivity
import com.solbetor.mobile.station.ui.edit.StationEditRowsPage
import com.solbetor.mobile.station.ui.edit.StationEditSelectorType
import com.solbetor.mobile.station.ui.edit.StationEditSelectorValue
import com.solbetor.mobile.station.ui.edit.addSelectorRow
import unnamed.ViewModelDelegate

/** The edit screen's amenities tab (its last, [tabPosition]): a yes/no row per editable amenity of the station's country. */
class AmenityList : StationEditRowsPage(), AmenitiesDelegate {
    private lateinit var presenter: StationEditAmenitiesFragmentPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The host activity must implement ViewModelDelegate or the cast throws; each new view
        // gets a new presenter tied to viewLifecycleOwner.
        presenter = StationEditAmenitiesFragmentPresenter(viewLifecycleOwner, this,
            StoredMappings(ServiceLocator.get().dataManagerDelegate()), requireActivity() as ViewModelDelegate)
    }

    /**
     * Each amenity becomes an AMENITY selector row for the country, preselected with any answer
     * kept so far.
     */
    override fun addFeature(feature: WsFeature, country: String, value: StationEditSelectorValue?,
                            listener: (StationEditSelectorType, Int, StationEditSelectorValue) -> Unit) =
        rows.addSelectorRow(value, listener) { bindFeature(feature, StationEditSelectorType.AMENITY, country) }

    /**
     * Rows are added as soon as each feature arrives, so nothing is left to do when loading ends.
     */
    override fun onFeaturesLoaded() = Unit

    override fun onDone() = (requireActivity() as StationEditActivity).saveChanges()

    companion object {
        // Must match the amenities position in StationEditPagerAdapter, where every position past
        // 1 is this tab.
        const val tabPosition = 2
    }
}
