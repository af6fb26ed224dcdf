package com.solbetor.mobile.station.ui.filters.fuel

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.di.EventBusDelegate
import com.solbetor.mobile.common.utils.NetworkUtils
import unnamed.FuelTypeSelectedMessage

/**
 * The ribbon's fuel types: the stored fuel groups named in the list's country (that of its first station, else the network's),
 * in their sort order, the list's fuel type marked (else the first). Without fuel groups the app starts again, as the ribbon
 * does. A pick is posted as a [FuelTypeSelectedMessage].
 */
class FuelTypeRibbonPresenter(private val view: FilterSectionView, private val dataManager: DataManagerDelegate,
                              private val queryService: StationListQueryServiceDelegate, private val networkUtils: NetworkUtils,
                              private val eventBus: EventBusDelegate) {
    private val country get() = queryService.stationCollection?.stations?.getOrNull(0)?.info?.country ?: networkUtils.getCountry()
    private val fuelGroups get() = dataManager.fuelGroupLookup?.values()?.filter { !it.getLocalName(country).isNullOrBlank() }?.sortedBy { it.sortOrder }

    fun initialize() {
        val groups = fuelGroups
        if (groups.isNullOrEmpty()) {
            view.navigate()
            return
        }
        val selected = queryService.filterGroup.getSelectedFuelType()
        groups.forEachIndexed { index, group ->
            view.addFuelType(group.getLocalName(country), group.id, group.id == selected, index < groups.size - 1)
        }
        if (groups.none { it.id == selected }) view.selectDefault() else view.selectFuelType(selected)
    }

    fun onFuelTypeClicked(fuelTypeId: Int) {
        view.selectFuelType(fuelTypeId)
        eventBus.post(FuelTypeSelectedMessage(fuelTypeId, fuelGroups?.firstOrNull { it.id == fuelTypeId }?.getLocalName(country).orEmpty()))
    }
}
