package com.solbetor.mobile.station.di

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.utils.IdLookupCache
import javax.inject.Inject

/** The server's id mappings as the last config stored them (fuel products, fuel groups, feature types); none before a config. */
class StoredMappings @Inject constructor(private val dataManager: DataManagerDelegate) : MappingsManager {
    override fun getFuelProductsMap() = dataManager.fuelProductLookup ?: IdLookupCache()

    override fun getFuelGroupsMap() = dataManager.fuelGroupLookup ?: IdLookupCache()

    override fun getFeatures() = dataManager.featureLookup ?: IdLookupCache()

    // instant win: the stored territories of each registration country
    override fun getTerritories() = MappingsManager.REGISTRATION_COUNTRIES.flatMap { dataManager.getTerritories(it.shortName) }
}
