/*
 * Shows a station's latest emergency reports for gas, power and diesel through
 * EmergencySectionDelegate, and sends the section's button clicks to analytics and StationActions.
 * The presenter registers itself with the owner's lifecycle when it is built. onCreate then starts
 * observing EmergencyViewModel.emergencyStatus, and each emission runs updateSection, which reads
 * the current station from StationViewModel. updateSection either hides the layout, or refreshes
 * it and binds gas, power and diesel in that order, each setting a state and then a report line or
 * placeholder. onDestroy stops observing and tears down the delegate.
 */
package com.solbetor.mobile.station.ui.details.station.emergency

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.analytics.events.EmergencyStatusReportEvent
import com.solbetor.mobile.analytics.events.ShareEmergencyStatusEvent
import com.solbetor.mobile.analytics.events.StationDetailsEmergencyCardDisplayedEvent
import com.solbetor.mobile.analytics.events.StationHistoryStatusEvent
import com.solbetor.mobile.common.entities.EmergencyStatusLatestOfEach
import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.common.utils.StringUtils
import com.solbetor.mobile.station.ui.details.viewmodels.EmergencyViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.StationViewModel
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.ViewModelDelegate

class EmergencySectionPresenter(
    private val delegate: EmergencySectionDelegate,
    private val viewModelDelegate: ViewModelDelegate,
    private val locationManager: LocationManager2,
    private val stationUtils: StationUtilsDelegate,
    private val lifecycleOwner: LifecycleOwner,
    private val analytics: AnalyticsDelegate,
    private val viewListener: EmergencySectionView.StationActions,
    private val analyticsSource: AnalyticsSource
) : DefaultLifecycleObserver {
    /**
     * Resolved on first access, not at construction, so the lookup happens only once onCreate, an
     * update or a click needs it; the cast throws if the delegate returns another type.
     */
    private val stationViewModel by lazy { viewModelDelegate.getViewModel(StationViewModel::class.java) as StationViewModel }
    private val emergencyViewModel by lazy { viewModelDelegate.getViewModel(EmergencyViewModel::class.java) as EmergencyViewModel }

    // Declared before registering with the lifecycle, which may call onCreate right away
    private val statusObserver = Observer<EmergencyStatusLatestOfEach?> {
        // The emitted value is ignored; the section is rebuilt from the snapshot stored on the
        // current station.
        updateSection()
    }

    init {
        // Adding an observer replays lifecycle events the owner has already reached, so onCreate
        // may run here, before construction finishes.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun updateSection() {
        // If no station is loaded yet, nothing happens and the section keeps its previous look.
        stationViewModel.stationLiveData.value?.let { station ->
            if (!emergencyViewModel.isEnabled() && !stationUtils.isEmergencyEligible(station)) {
                // Hidden only when emergency mode is off and the station is also not eligible;
                // either one alone keeps the section shown.
                delegate.hideLayoutUpdate()
            } else {
                // With no status snapshot, the layout is neither refreshed nor hidden, and no
                // display event is tracked.
                station.info.emergencyStatusLatestOfEach?.let { eachStatus ->
                    delegate.refreshLayout()

                    bindGas(eachStatus, station)
                    bindPower(eachStatus, station)
                    bindDiesel(eachStatus, station)

                    // Fire analytics
                    val state = station.info?.state ?: "Unknown"
                    // Runs on every emission that gets this far, so repeated status updates log
                    // repeated display events.
                    analytics.track(
                        StationDetailsEmergencyCardDisplayedEvent(
                            analyticsSource,
                            "Automated",
                            station.id,
                            state
                        )
                    )
                }
            }
        }
    }

    private fun bindDiesel(eachStatus: EmergencyStatusLatestOfEach, station: WsStation) {
        // The Station wrapper, built with the last known location, is only used to test fuel
        // support here.
        val cardStation = Station(station, locationManager.lastLocation)
        if (stationUtils.isFuelSupported(cardStation.station)) {

            if (stationUtils.hasFuelFeature(station.featureIds)) {
                delegate.showFuelUnknownState()
            } else {
                delegate.showFuelGoodState()
            }

            // A missing diesel report shows the placeholder text instead of a report line.
            if (eachStatus.hasDiesel == null) {
                delegate.setDieselPlaceholderText()
            } else {
                val gasReportData = eachStatus.hasDiesel
                var name = gasReportData?.nickName
                val updateDate = gasReportData?.updateDate
                val stamp = gasReportData?.stamp

                // When StringUtils reports the nickname as empty, the report is credited to
                // "Visitor", so a report with nickName "" and both dates set shows "Visitor".
                if (StringUtils.Companion.isEmpty(name)) {
                    name = "Visitor"
                }

                // If updateDate or stamp is null, neither the report line nor the placeholder is
                // set, so the earlier text stays.
                if (name != null && updateDate != null && stamp != null) {
                    delegate.updateDieselStatus(name, updateDate, stamp)
                }
            }
        } else {
            // Stations without fuel support skip both the state and the diesel report line.
            delegate.hideFuelStatusViews()
        }
    }

    private fun bindGas(eachStatus: EmergencyStatusLatestOfEach, station: WsStation) {
        // Gas gets the unavailable state when the station has fuel status data, and the warning
        // state otherwise.
        if (stationUtils.hasFuelStatusData(station)) {
            delegate.showFuelUnavailableState()
        } else {
            delegate.showFuelWarningState()
        }
        // Reads the same snapshot that updateSection passed in as eachStatus.
        if (station.info.emergencyStatusLatestOfEach?.hasGas == null) {
            delegate.setFuelPlaceholderText()
        } else {
            val gasReportData = eachStatus.hasGas
            var name = gasReportData?.nickName
            val updateDate = gasReportData?.updateDate
            val stamp = gasReportData?.stamp

            if (StringUtils.Companion.isEmpty(name)) {
                name = "Visitor"
            }

            if (name != null && updateDate != null && stamp != null) {
                delegate.updateFuelStatus(name, updateDate, stamp)
            }
        }
    }

    private fun bindPower(eachStatus: EmergencyStatusLatestOfEach, station: WsStation) {
        // Power gets the warning state when the station has the power feature, and the OK state
        // otherwise.
        if (stationUtils.hasPowerFeature(station.featureIds)) {
            delegate.showPowerWarningState()
        } else {
            delegate.showPowerOkState()
        }

        if (eachStatus.hasPower == null) {
            delegate.showPowerPlaceholderText()
        } else {
            val hasPowerReport = eachStatus.hasPower
            var name = hasPowerReport?.nickName
            val updateDate = hasPowerReport?.updateDate
            val stamp = hasPowerReport?.stamp

            if (StringUtils.Companion.isEmpty(name)) {
                name = "Visitor"
            }
            if (name != null && updateDate != null && stamp != null) {
                delegate.updatePowerStatus(name, updateDate, stamp)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Observation is removed before delegate.destroy, so later emissions do not call into the
        // torn-down delegate.
        emergencyViewModel.emergencyStatus.removeObserver(statusObserver)
        delegate.destroy()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Tied to lifecycleOwner, so updates arrive only while it is at least started.
        emergencyViewModel.emergencyStatus.observe(lifecycleOwner, statusObserver)
    }

    fun onReportClicked() {
        // Tracked even when no station is loaded, unlike the history and share clicks, which track
        // only inside the station check.
        analytics.track(EmergencyStatusReportEvent(analyticsSource, "Button"))
        stationViewModel.stationLiveData.value?.let { station -> viewListener.onStationShared(station.info.country, station) }
    }

    fun onHistoryClicked() {
        // Tracks the history event, then hands the station to onStationSelected.
        stationViewModel.stationLiveData.value?.let { station -> analytics.track(
            StationHistoryStatusEvent(analyticsSource, "Button")
        ); viewListener.onStationSelected(station) }
    }

    fun onShareClicked() {
        // Tracks the share event, then hands the station to onStationClosed.
        stationViewModel.stationLiveData.value?.let { station -> analytics.track(
            ShareEmergencyStatusEvent(analyticsSource, "Button")
        ); viewListener.onStationClosed(station) }
    }
}
