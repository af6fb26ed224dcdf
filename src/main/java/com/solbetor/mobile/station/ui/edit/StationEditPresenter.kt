/*
 * Presents the station edit screen: it reads the user's edits from four view models, decides
 * whether anything changed, and sends the edit to the web service. A save is kept in the activity
 * view model as a Single and then subscribed. That chain posts the station edit, reports gas,
 * power and diesel answers as emergency status updates, tracks analytics and closes the view.
 * Because onDestroy disposes only the subscription and not the stored request, a presenter created
 * for a recreated view subscribes to an unfinished request again in onCreate. Change detection
 * compares the edited fields with the stored station and also counts any selector value that is
 * not DEFAULT.
 */
package com.solbetor.mobile.station.ui.edit

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.AmenitiesSelectedEvent
import com.solbetor.mobile.analytics.events.EmergencyStatusEditEvent
import com.solbetor.mobile.analytics.events.FuelSelectedEvent
import com.solbetor.mobile.analytics.events.StationEditedEvent
import com.solbetor.mobile.analytics.events.StationInfoSelectedEvent
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.entities.BrandSuggestion
import com.solbetor.mobile.common.entities.EmergencyStatusReportType
import com.solbetor.mobile.common.entities.EmergencyStatusUpdate
import com.solbetor.mobile.common.entities.PriceSourceStamp
import com.solbetor.mobile.common.entities.StationBrandType
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsEditStationInfo
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.station.ui.edit.fuel.StationEditFuelFragmentViewModel
import com.solbetor.mobile.station.ui.edit.amenities.StationEditAmenitiesFragmentViewModel
import com.solbetor.mobile.station.ui.edit.info.StationEditInfoFragmentViewModel
import com.solbetor.mobile.station.webservices.EmergencyStatusQueryProvider
import com.solbetor.mobile.webservices.entities.webapi.Suggestion
import com.solbetor.mobile.webservices.rx.webapi.WebApiQueryProvider
import io.reactivex.rxjava3.core.Single
import org.threeten.bp.OffsetDateTime
import unnamed.AnalyticsDelegate
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.EmergencyStatusDetailsEvent
import unnamed.EventDetailsMap
import unnamed.SchedulerProvider
import unnamed.ViewModelDelegate
import io.reactivex.rxjava3.kotlin.subscribeBy

// This is to set up a class that will be used to propagate information to the views
// and this presenter will allow the lifecycle methods to automatically be associated with the views
class StationEditPresenter(
    lifecycleOwner: LifecycleOwner,
    private val delegate: StationEditView,
    private val analyticsDelegate: AnalyticsDelegate,
    private val viewModelDelegate: ViewModelDelegate,
    private val emergencyStatusQueryProvider: EmergencyStatusQueryProvider,
    private val stationUtilsDelegate: StationUtilsDelegate,
    private val station: WsStation?,
    private val webApiQueryProvider: WebApiQueryProvider,
    private val crashUtilsDelegate: CrashReporter
) : DefaultLifecycleObserver {

    /**
     * The disposable for the current save chain. subscribeToSave replaces it and onDestroy
     * disposes it.
     */
    private var subscription: Disposable? = null

    /**
     * Each view model is fetched on first access, so nothing is requested from viewModelDelegate
     * until a lifecycle callback or click handler needs it.
     */
    private val activityViewModel by lazy { viewModelDelegate.getViewModel(StationEditViewModel::class.java) as StationEditViewModel }
    private val infoViewModel by lazy { viewModelDelegate.getViewModel(StationEditInfoFragmentViewModel::class.java) as StationEditInfoFragmentViewModel }
    private val fuelViewModel by lazy { viewModelDelegate.getViewModel(StationEditFuelFragmentViewModel::class.java) as StationEditFuelFragmentViewModel }
    private val amenitiesViewModel by lazy { viewModelDelegate.getViewModel(StationEditAmenitiesFragmentViewModel::class.java) as StationEditAmenitiesFragmentViewModel }

    init {
        // Registering here ties onCreate, onResume and onDestroy below to the owner's lifecycle;
        // androidx also replays events the owner has already passed when an observer is added.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // When there is no station, the view is closed with an error, but the pending-save check
        // below still runs.
        if (station != null) {
            // Every later method reads activityViewModel.station and not the constructor argument,
            // so this copy must happen before any of them runs.
            activityViewModel.station = station
            delegate.setupTabs(activityViewModel.station)
        } else {
            delegate.closeWithError()
        }
        // A save request still held in the view model is subscribed to again here. doOnEvent nulls
        // it, so this only runs for a request that has not yet succeeded or failed.
        if (activityViewModel.saveRequest != null) {
            subscribeToSave()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // isSaving is set by onCloseClicked when there are unsaved edits, so the finish dialog is
        // shown again after each resume until clearSaving resets the flag.
        if (activityViewModel.isSaving) {
            delegate.showFinishDialog()
        }
    }

    fun onCloseClicked() {
        // With unsaved edits, closing asks through the finish dialog instead of leaving; without
        // edits the view just finishes.
        if (hasChanges()) {
            activityViewModel.isSaving = true
            delegate.showFinishDialog()
        } else {
            delegate.finish()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // This disposes the save chain; the request stays in the view model for onCreate.
        subscription?.dispose()
    }

    /**
     * Resetting the flag keeps onResume from showing the finish dialog again.
     */
    fun clearSaving() {
        activityViewModel.isSaving = false
    }

    private fun subscribeToSave() {
        // The previous chain is disposed first, so this presenter never holds two subscriptions to
        // the stored request.
        subscription?.dispose()
        // The save result itself is ignored. Once the station save succeeds, StationEditedEvent is
        // tracked and the emergency updates are built, and a bulk update is sent only when the
        // list has entries. If that bulk update fails, the whole chain errors and the user sees
        // the error toast, even though the station save had already succeeded.
        subscription = activityViewModel.saveRequest
            ?.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            ?.observeOn(SchedulerProvider.mainThread())
            ?.doOnSubscribe {
                // This also runs when onCreate subscribes to a stored request again, so the
                // submission dialog comes back after the view is recreated.
                delegate.showSubmissionDialog()
            }
            ?.flatMap {
                analyticsDelegate.track(StationEditedEvent(delegate.getAnalyticsSource(), "Button"))
                // The emergency updates are read here, after the station save has succeeded, so
                // they reflect the info view model's selections at that moment.
                Single.just(emergencyStatusUpdates)
            }
            ?.flatMap { emergencyStatusUpdates ->
                if (emergencyStatusUpdates.isNotEmpty()) {
                    // The emergency status analytics are tracked only after the bulk update
                    // succeeds.
                    emergencyStatusQueryProvider.bulkUpdate(emergencyStatusUpdates).toSingle().doOnSuccess {
                        updateEmergencyStatus(emergencyStatusUpdates)
                    }
                } else Single.just(emptyList<EmergencyStatusUpdate>())
            }
            ?.doOnEvent { _, _ ->
                // This runs on success and error of the whole chain, so a finished request is
                // cleared and onCreate will not subscribe to it again afterwards.
                activityViewModel.saveRequest = null
                // The dialog is hidden on both success and error, before the toast or finish in
                // subscribeBy.
                delegate.hideSubmissionDialog()
            }
            ?.subscribeBy(onError = {
                delegate.showErrorToast()
                crashUtilsDelegate.logException(it)
            }, onSuccess = {
                delegate.finish()
            })
    }

    fun onSaveClicked() {
        if (!hasChanges()) {
            delegate.showInfoToast()
        } else {
            // The request uses the edited text fields but keeps country, coordinates and phone
            // from the stored station. Open status and intersection fall back to the stored values
            // when the view model holds null. The request is stored in the view model before it is
            // subscribed, so it outlives this presenter.
            activityViewModel.saveRequest = webApiQueryProvider.saveStation(
                WsEditStationInfo(
                    activityViewModel.station.id,
                    infoViewModel.name.value,
                    infoViewModel.address.value,
                    infoViewModel.city.value,
                    infoViewModel.state.value,
                    activityViewModel.station.info.country,
                    infoViewModel.zip.value,
                    activityViewModel.station.info.latitude,
                    activityViewModel.station.info.longitude,
                    activityViewModel.station.info.phone,
                    infoViewModel.openStatus.value
                        ?: activityViewModel.station.info.status,
                    infoViewModel.isAtIntersection.value
                        ?: activityViewModel.station.info.isIntersection,
                    infoViewModel.crossStreet.value
                ),
                fuelSuggestions,
                fuelAndAmenitySuggestions,
                brandSuggestions
            ).toSingle()
            subscribeToSave()
        }
    }

    /**
     * Each tab handler hides the keyboard and then tracks its own selection event with the source
     * label "Button".
     */
    fun onAmenitiesClicked() {
        delegate.hideKeyboard()
        analyticsDelegate.track(AmenitiesSelectedEvent(delegate.getAnalyticsSource(), "Button"))
    }

    fun onFuelClicked() {
        delegate.hideKeyboard()
        analyticsDelegate.track(FuelSelectedEvent(delegate.getAnalyticsSource(), "Button"))
    }

    fun onStationInfoClicked() {
        delegate.hideKeyboard()
        analyticsDelegate.track(StationInfoSelectedEvent(delegate.getAnalyticsSource(), "Button"))
    }

    private val infoSuggestions: List<Suggestion>
        get() {
            // Selector values left at DEFAULT are dropped; YES becomes a true response and any
            // other value becomes false. For example {26: YES, 5: NO, 9: DEFAULT} gives
            // Suggestion(true, 26) and Suggestion(false, 5).
            return infoViewModel.featureValues
                .filterValues {
                    it != StationEditSelectorValue.DEFAULT
                }
                .map {
                    Suggestion(it.value == StationEditSelectorValue.YES, it.key)
                }
        }

    private val hasFuelBrandChanged: Boolean
        get() {
            val originalId = stationUtilsDelegate.getFuelBrandId(activityViewModel.station)
            val newId = infoViewModel.fuelBrandId.value
            // A null selection counts as a change. For example, original 12 and new null gives
            // true, and so does original 12 and new 14.
            return newId == null || originalId != newId
        }

    private val hasCStoreBrandChanged: Boolean
        get() {
            val originalId = stationUtilsDelegate.getCStoreBrandId(activityViewModel.station)
            val newId = infoViewModel.cstoreBrandId.value
            // Same rule as the fuel brand check: a null selection or a different id counts as a
            // change.
            return newId == null || originalId != newId
        }

    private val fuelSuggestions: List<Suggestion>
        get() {
            // Brand selections follow the same DEFAULT filter and YES mapping as the info
            // suggestions.
            return fuelViewModel.brandSelections
                .filterValues {
                    it != StationEditSelectorValue.DEFAULT
                }
                .map {
                    Suggestion(it.value == StationEditSelectorValue.YES, it.key)
                }
        }


    private val fuelAndAmenitySuggestions: List<Suggestion>
        get() {
            val fuelSelections = fuelViewModel.fuelSelections
                .filterValues {
                    it != StationEditSelectorValue.DEFAULT
                }
                .map {
                    Suggestion(it.value == StationEditSelectorValue.YES, it.key)
                }
            val amenitySelections = amenitiesViewModel
                .selectedValues
                .filterValues {
                    it != StationEditSelectorValue.DEFAULT
                }
                .map {
                    Suggestion(it.value == StationEditSelectorValue.YES, it.key)
                }
            // Fuel and amenity selections go into one list, fuel entries first, because the save
            // request takes them as a single argument.
            return fuelSelections.plus(amenitySelections)
        }

    // Only the gas (26), power (27) and diesel (31) suggestions are reported as emergency status
    private val emergencyStatusUpdates: List<EmergencyStatusUpdate>
        get() {
            val emergencyStatusUpdates = infoSuggestions
                .filter { it.id == 26 || it.id == 31 || it.id == 27 }

            return emergencyStatusUpdates.map { suggestion ->
                EmergencyStatusUpdate(
                    OffsetDateTime.now(),
                    null,
                    when (suggestion.id) {
                        26 -> EmergencyStatusReportType.HAS_GAS
                        31 -> EmergencyStatusReportType.HAS_DIESEL
                        27 -> EmergencyStatusReportType.HAS_POWER
                        else -> EmergencyStatusReportType.HAS_GAS
                    },
                    suggestion.response ?: false,
                    PriceSourceStamp.MEMBER,
                    activityViewModel.station.id
                )

            }
        }

    private val brandSuggestions: List<BrandSuggestion>
        get() {
            val suggestions = mutableListOf<BrandSuggestion>()
            // A brand suggestion needs both a change and a non-blank name. A null id with a name
            // still produces a suggestion that carries a null id.
            if (hasFuelBrandChanged && !(infoViewModel.fuelBrandName.value.isNullOrBlank())) {
                suggestions.add(
                    BrandSuggestion(
                        StationBrandType.FUEL,
                        infoViewModel.fuelBrandId.value,
                        infoViewModel.fuelBrandName.value
                    )
                )
            }
            if (hasCStoreBrandChanged && !(infoViewModel.cstoreBrandName.value.isNullOrBlank())) {
                suggestions.add(
                    BrandSuggestion(
                        StationBrandType.CSTORE,
                        infoViewModel.cstoreBrandId.value,
                        infoViewModel.cstoreBrandName.value
                    )
                )
            }
            return suggestions;
        }


    /**
     * Both checks are evaluated before they are combined, so each one always runs.
     */
    private fun hasChanges(): Boolean {
        val stationInfoChanged = hasStationInfoChanges()
        val suggestionsChanged = hasSuggestionChanges()
        return stationInfoChanged || suggestionsChanged
    }

    private fun hasSuggestionChanges(): Boolean {
        val fuel = fuelSuggestions
        val fuelAndAmenity = fuelAndAmenitySuggestions
        val info = infoSuggestions
        // Any non-DEFAULT selection counts as a change, even one that matches the station's
        // current data.
        return fuel.isNotEmpty() || fuelAndAmenity.isNotEmpty() || info.isNotEmpty()
    }

    private fun hasStationInfoChanges(): Boolean {
        // The original is built from the stored station, and the new one is built the same way as
        // the save request. Country, coordinates and phone are copied from the station and are not
        // compared below.
        val originalStation = WsEditStationInfo(activityViewModel.station)
        val newStation = WsEditStationInfo(
            activityViewModel.station.id,
            infoViewModel.name.value,
            infoViewModel.address.value,
            infoViewModel.city.value,
            infoViewModel.state.value,
            activityViewModel.station.info.country,
            infoViewModel.zip.value,
            activityViewModel.station.info.latitude,
            activityViewModel.station.info.longitude,
            activityViewModel.station.info.phone,
            infoViewModel.openStatus.value
                ?: activityViewModel.station.info.status,
            infoViewModel.isAtIntersection.value
                ?: activityViewModel.station.info.isIntersection,
            infoViewModel.crossStreet.value
        )

        // The brand checks are included so that a brand change alone counts as an edit and enables
        // saving.
        return originalStation.name != newStation.name ||
                originalStation.address != newStation.address ||
                originalStation.crossSreet != newStation.crossSreet ||
                originalStation.city != newStation.city ||
                originalStation.state != newStation.state ||
                originalStation.postalCode != newStation.postalCode ||
                originalStation.isAtIntersection != newStation.isAtIntersection ||
                originalStation.openStatus != newStation.openStatus ||
                hasCStoreBrandChanged || hasFuelBrandChanged
    }

    private fun updateEmergencyStatus(updates: List<EmergencyStatusUpdate>) {
        // changeMap maps each reported type to YES or NO. The three strings default to "NA" for
        // types missing from the updates. For example, [HAS_GAS true] gives gas YES, power NA and
        // diesel NA.
        val changeMap = EventDetailsMap<EmergencyStatusReportType, String>()
        var gasString: String = "NA"
        var powerString: String = "NA"
        var dieselString: String = "NA"
        updates.forEach { update ->
            val status = if (update.reportStatus) "YES" else "NO"
            changeMap[update.reportType] = status

            when (update.reportType) {
                EmergencyStatusReportType.HAS_DIESEL -> dieselString = status
                EmergencyStatusReportType.HAS_GAS -> gasString = status
                EmergencyStatusReportType.HAS_POWER -> powerString = status
                else -> Unit
            }
        }

        val station = activityViewModel.station
        // Both events are tracked only when the station has info, and they use its state as the
        // location field.
        station.info?.let {
            analyticsDelegate.track(EmergencyStatusDetailsEvent(delegate.getAnalyticsSource(), null, it.state, changeMap))
            analyticsDelegate.track(
                EmergencyStatusEditEvent(
                    delegate.getAnalyticsSource(), null, it.state, gasString, powerString,
                    dieselString
                )
            )
        }

    }

}
