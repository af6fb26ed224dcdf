/*
 * Drives the emergency status edit screen: it builds the rows, records the user's choices and
 * sends them as one bulk update. The choices and any in-flight request Single are held in
 * EditStationEmergencyViewModel, so both outlive the presenter. onCreate restores selector values
 * from that map and resubscribes to a pending request. onSubmitClicked turns non-default choices
 * into EmergencyStatusUpdate objects, sends them on the io scheduler and handles the result on the
 * main thread. On success it logs analytics and the view finishes with success; on error it shows
 * an error and the view finishes cancelled.
 */
package com.solbetor.mobile.station.ui.edit.emergencystatus

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.EmergencyStatusEditEvent
import com.solbetor.mobile.analytics.events.StationEditedEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.EmergencyStatusBulkUpdateResult
import com.solbetor.mobile.common.entities.EmergencyStatusReportType
import com.solbetor.mobile.common.entities.EmergencyStatusUpdate
import com.solbetor.mobile.common.entities.PriceSourceStamp
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.utils.ErrorReporter
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.station.ui.edit.StationEditSelectorValue
import com.solbetor.mobile.station.webservices.EmergencyStatusQueryProvider
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import org.threeten.bp.OffsetDateTime
import unnamed.AnalyticsDelegate
import unnamed.RxSchedulers as BackgroundSchedulers
import unnamed.EmergencyStatusDetailsEvent
import unnamed.EventDetailsMap
import unnamed.SchedulerProvider
import unnamed.ViewModelDelegate

class EditStationEmergencyPresenter(
        lifecycleOwner: LifecycleOwner,
        private val delegate: EditStationEmergencyView,
        private val dataManagerDelegate: DataManagerDelegate,
        private val analyticsDelegate: AnalyticsDelegate,
        private val viewModelDelegate: ViewModelDelegate,
        private val emergencyStatusQueryProvider: EmergencyStatusQueryProvider,
        private val station: WsStation?,
        private val stationUtilsDelegate: StationUtilsDelegate,
        private val networkUtilsDelegate: NetworkUtils
) : DefaultLifecycleObserver {

    /**
     * Created on first access, so the view model is fetched only when a lifecycle callback or
     * click first needs it.
     */
    private val viewModel by lazy { viewModelDelegate.getViewModel(EditStationEmergencyViewModel::class.java) as EditStationEmergencyViewModel }
    /**
     * Holds the current save subscription, which is replaced on each submit and disposed in
     * onDestroy; the Single itself stays in the view model.
     */
    private var submitDisposable: Disposable? = null

    init {
        // Registering here ties onCreate and onDestroy below to the owner's lifecycle; if the
        // owner is already created, the lifecycle library dispatches onCreate right away.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Without a station there is nothing to edit, so the screen closes before any row is
        // added.
        if (station == null) {
            delegate.finishCancelled()
            return
        }

        delegate.showPowerRow()
        delegate.showGasRow()
        // The diesel row is optional; if it is absent, updateSelectorValue skips any stored
        // HAS_DIESEL value.
        if (stationUtilsDelegate.hasDiesel(station)) {
            delegate.showDieselRow()
        }
        // Restores the choices kept by the view model onto the newly added rows, for example after
        // the activity is recreated.
        viewModel.getMap().forEach { entry ->
            delegate.updateSelectorValue(entry.key, entry.value)
        }
        // A request still kept in the view model is picked up again
        viewModel.outputSingle?.let {
            onSubmitClicked()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        submitDisposable?.dispose()
    }

    fun onCloseClicked() {
        delegate.finishCancelled()
    }

    fun selectorClicked(type: EmergencyStatusReportType, currentlySelectedValue: StationEditSelectorValue) {
        // Overwrites any earlier value for the same type, so the map holds at most one choice per
        // report type; a type set back to DEFAULT stays in the map.
        viewModel.getMap()[type] = currentlySelectedValue
    }

    fun onSubmitClicked() {
        if (viewModel.getMap().isEmpty()) {
            delegate.showNoChangesError()
            return
        }

        if (!networkUtilsDelegate.isNetworkAvailable()) {
            delegate.showNetworkError()
            return
        }

        station?.let { nonNullStation ->
            val map = viewModel.getMap()
            // Example: {HAS_GAS=YES, HAS_POWER=DEFAULT, HAS_DIESEL=NO} keeps gas and diesel and
            // gives two updates, with reportStatus true and false.
            val edits = map.mapNotNull { entry ->
                if (entry.value == StationEditSelectorValue.DEFAULT) {
                    null
                } else {
                    entry
                }
            }.associate { entry ->
                entry.key to entry.value
            }

            // Each update carries the current time and the station id, and is stamped MEMBER or
            // VISITOR depending on login.
            val updates = edits.map { entry ->
                EmergencyStatusUpdate(
                        updateDate = OffsetDateTime.now(),
                        nickName = dataManagerDelegate.getUsername(),
                        reportType = entry.key,
                        reportStatus = entry.value == StationEditSelectorValue.YES,
                        stamp =  if(dataManagerDelegate.isLoggedIn()) PriceSourceStamp.MEMBER else PriceSourceStamp.VISITOR,
                        poiId = nonNullStation.id
                )
            }

            // A stored Single is reused instead of building a new request, so a pending or
            // restored request is resubscribed rather than sent twice; in that case the updates
            // built above are not used.
            if (viewModel.outputSingle == null) {
                viewModel.outputSingle = emergencyStatusQueryProvider.bulkUpdate(updates)
                        .toSingle()
            }

            // Disposes the previous observer before attaching a new one, so only one result
            // handler runs.
            submitDisposable?.dispose()
            submitDisposable = viewModel.outputSingle
                    ?.subscribeOn(BackgroundSchedulers.io())
                    ?.observeOn(SchedulerProvider.mainThread())
                    ?.doOnSubscribe {
                        delegate.showForm()
                    }
                    ?.subscribeWith(createSaveObserver())

        } ?: run {
            delegate.showSaveError()
        }
    }

    private fun createSaveObserver() = object : DisposableSingleObserver<EmergencyStatusBulkUpdateResult>() {
        override fun onSuccess(result: EmergencyStatusBulkUpdateResult) {
            // Clearing the stored Single lets the next submit build a fresh request and stops
            // onCreate from resubscribing.
            viewModel.outputSingle = null
            trackEdits()
            delegate.finishWithSuccess()
            dispose()
        }

        override fun onError(e: Throwable) {
            // Also cleared on error, so a failed request is not retried on its own when the screen
            // is recreated.
            viewModel.outputSingle = null
            delegate.showSaveError()
            delegate.finishCancelled()
            dispose()
        }
    }

    private fun trackEdits() {
        try {

            // Each value stays NA unless the map holds an entry for that type.
            var gasMusical: String = "NA"
            var powerMusical: String = "NA"
            var dieselMusical: String = "NA"
            val data = EventDetailsMap<EmergencyStatusReportType, String>()
            for (entry in viewModel.getMap()) {
                // DEFAULT is logged as NA, the same as a type that was never touched.
                val musical = when (entry.value) {
                    StationEditSelectorValue.YES -> "YES"
                    StationEditSelectorValue.DEFAULT -> "NA"
                    StationEditSelectorValue.NO -> "NO"
                }
                data.put(entry.key, musical)
                when (entry.key) {
                    EmergencyStatusReportType.HAS_DIESEL -> {
                        dieselMusical = musical
                    }
                    EmergencyStatusReportType.HAS_GAS -> {
                        gasMusical = musical
                    }
                    EmergencyStatusReportType.HAS_POWER -> {
                        powerMusical = musical
                    }
                    else -> {
                    }
                }
            }
            analyticsDelegate.logEvent(StationEditedEvent(delegate.getAnalyticsSource(), "Button"))
            analyticsDelegate.logEvent(EmergencyStatusDetailsEvent(delegate.getAnalyticsSource(), null, station?.info?.state ?: "Unknown", data))
            analyticsDelegate.logEvent(EmergencyStatusEditEvent(delegate.getAnalyticsSource(), null, station?.info?.state ?: "Unknown", gasMusical, powerMusical, dieselMusical))


        } catch (e: Exception) {
            // Analytics failures are only reported, so finishWithSuccess still runs after
            // trackEdits.
            ErrorReporter.logException(e)
        }
    }
}
