/*
 * Drives the first-time fuel-type picker. At creation it fills the view with one row per fuel
 * group that has a local name for the resolved country. When a row is picked it tracks analytics,
 * posts the choice on the event bus and closes the view. The country and the data manager's
 * fuel-group lookup are the shared inputs, and an empty lookup makes the view restart the app
 * instead.
 */
package com.solbetor.mobile.station.ui.list.firsttimemodal

import android.text.TextUtils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.solbetor.mobile.analytics.events.FiltersFuelTypeChangedEvent
import com.solbetor.mobile.analytics.events.StationListSelectFuelModalOpenedEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.di.EventBusDelegate
import com.solbetor.mobile.common.entities.responses.v3.WsFuelGroup
import com.solbetor.mobile.common.utils.CollectionUtils
import com.solbetor.mobile.common.utils.ErrorReporter
import com.solbetor.mobile.common.utils.IdLookupCache
import com.solbetor.mobile.common.utils.NetworkUtils

import unnamed.AnalyticsDelegate
import unnamed.FuelTypeSelectedMessage

class StationListFirstTimePresenter(
    private val delegate: StationListFirstTimeView,
    private val dataManagerDelegate: DataManagerDelegate,
    private val networkUtilsDelegate: NetworkUtils,
    private val eventBusDelegate: EventBusDelegate,
    private val analyticsDelegate: AnalyticsDelegate,
    private val stationListQueryServiceDelegate: StationListQueryServiceDelegate,
    lifecycleOwner: LifecycleOwner,
) : DefaultLifecycleObserver {
    /**
     * Resolved once during construction, before the init block registers the observer, so every
     * row name and selection lookup uses the same country.
     */
    private val country = loadCountry()

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Takes the country of the first station in the current list. With no collection or an empty
     * station list it falls back to the default country from NetworkUtils.
     */
    private fun loadCountry(): String? {
        val stationCollection = stationListQueryServiceDelegate.getStationCollection()
        return if (stationCollection != null && !CollectionUtils.isEmpty(stationCollection.stations)) {
            stationCollection.stations[0].info.country
        } else {
            networkUtilsDelegate.getDefaultCountry()
        }
    }

    /**
     * Returns null when the lookup is missing or has no values, after reporting the error and
     * asking the view to restart the app. Callers then do nothing with it.
     */
    private fun fuelGroups(): IdLookupCache<WsFuelGroup>? {
        val fuelGroups = dataManagerDelegate.getFuelGroupLookup()
        if (CollectionUtils.isEmpty(fuelGroups?.values())) {
            ErrorReporter.report(NullPointerException("Fuel Groups are null or empty - Restarting App"))
            delegate.restartApp()
            return null
        }
        return fuelGroups
    }

    /**
     * Scans the groups one by one for a matching id, so an id with no group, e.g. 999, yields
     * null.
     */
    private fun localFuelName(fuelTypeId: Int): String? {
        val fuelGroups = fuelGroups()
        if (fuelGroups != null && fuelGroups.size() > 0) {
            for (fuelGroup in fuelGroups.values()) {
                if (fuelGroup.id == fuelTypeId) {
                    return fuelGroup.getLocalName(country)
                }
            }
        }
        return null
    }

    /**
     * Groups whose local name for the country is null or empty get no row.
     */
    private fun publishFuelNames() {
        val fuelGroups = fuelGroups()
        if (fuelGroups != null && fuelGroups.size() > 0) {
            for (fuelGroup in fuelGroups.values()) {
                if (!TextUtils.isEmpty(fuelGroup.getLocalName(country))) {
                    delegate.addFuelTypeRow(fuelGroup.getLocalName(country), fuelGroup.id)
                }
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        publishFuelNames()
        dataManagerDelegate.setFuelGroupsPublished(true)
        analyticsDelegate.track(
            StationListSelectFuelModalOpenedEvent(
                delegate.analyticsSource, null
            )
        )
    }

    /**
     * For an id with no name, analytics receives an empty string while the bus message carries
     * null.
     */
    fun onFuelTypeSelected(fuelTypeId: Int) {
        val localFuelName = localFuelName(fuelTypeId)
        analyticsDelegate.track(
            FiltersFuelTypeChangedEvent(
                delegate.analyticsSource,
                "Button",
                fuelTypeId,
                localFuelName ?: ""
            )
        )
        eventBusDelegate.post(FuelTypeSelectedMessage(fuelTypeId, localFuelName))
        // Closes the modal only after the selection has been tracked and posted.
        delegate.onBackPressed()
    }
}
