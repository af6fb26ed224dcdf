/*
 * Drives the fuel-type filter section from the shared filters view model. When the lifecycle owner
 * is created it fills the section view with one button per fuel type that has a local name, and it
 * restores the default fuel type whenever the reset-filters event emits true. The presenter
 * registers itself as a lifecycle observer in its constructor, so its onCreate and onDestroy
 * follow the owner. A user pick goes through selectFuelType. That method logs analytics, updates
 * the button highlight, stores the choice in the view model's filter group and posts a message on
 * the event bus.
 */
package com.solbetor.mobile.station.ui.filtersv2.fueltype

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.analytics.events.FiltersFuelTypeChangedEvent
import com.solbetor.mobile.common.di.EventBusDelegate
import com.solbetor.mobile.common.utils.StringUtils
import com.solbetor.mobile.station.ui.filtersv2.FiltersViewModel
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.FuelTypeSelectedMessage
import unnamed.ViewModelDelegate

internal class FuelTypeSectionPresenter(
    private val sectionView: FuelTypeSectionContract,
    private val lifecycleOwner: LifecycleOwner,
    private val eventBus: EventBusDelegate,
    private val analytics: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    viewModelDelegate: ViewModelDelegate
) : DefaultLifecycleObserver {
    /**
     * Resolved on first access, so the delegate is only asked once a lifecycle callback or
     * selection runs. The cast throws ClassCastException if the delegate returns another type.
     */
    private val viewModel: FiltersViewModel
            by lazy { viewModelDelegate.getViewModel(FiltersViewModel::class.java) as FiltersViewModel }

    /**
     * Reset handler: only a true value restores the default fuel type, and false or null is
     * ignored. The stored name becomes an empty string when no fuel group matches the default id.
     */
    private val selectedFuelTypeObserver = Observer<Boolean> {
        if (it == true) {
            viewModel.filterGroup.setSelectedFuelType(viewModel.defaultFuelType,
                findLocalName(viewModel.defaultFuelType).orEmpty())
        }
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Returns null when fuelGroups is null or no entry has this id. If several entries share the
     * id, the first one wins.
     */
    private fun findLocalName(fuelTypeId: Int): String? {
        return viewModel.fuelGroups?.let { cache ->
            cache.values()
                .firstOrNull { it.id == fuelTypeId }
                ?.run { getLocalName(viewModel.country) }
        }
    }

    /**
     * Does nothing when fuelGroups is null. For example, if the selected id is 3 but fuel type 3
     * has an empty local name, no button for it is added, so the first shown button gets
     * highlighted instead.
     */
    private fun populateButtons() {
        viewModel.fuelGroups?.run {
            val selectedFuelType = viewModel.filterGroup.getSelectedFuelType()
            var selectedFuelTypeShown = false
            values().forEach {
                // Fuel types without a local name are not shown
                if (StringUtils.isEmpty(it.getLocalName(viewModel.country)).not()) {
                    val isSelectedFuelType = selectedFuelType == it.id
                    if (isSelectedFuelType) {
                        selectedFuelTypeShown = true
                    }

                    sectionView.addFuelTypeButton(it.getLocalName(viewModel.country), it.id, isSelectedFuelType)
                }
            }

            // Falls back to the first button when no shown fuel type is selected
            if (!selectedFuelTypeShown) {
                // This changes only the button highlight in the view; the filter group keeps the
                // selected id it already had.
                sectionView.selectFirstFuelType()
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Clears the click subscriptions that the view collected for its buttons.
        sectionView.cleanUp()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Observing with lifecycleOwner ties the subscription to that owner, so LiveData drops it
        // when the owner is destroyed.
        viewModel.resetFiltersEvent.observe(lifecycleOwner, selectedFuelTypeObserver)
        populateButtons()
    }

    /**
     * The name is resolved once and shared by the analytics event and the bus message, so both
     * report the same label, which is empty for an unknown id.
     */
    fun selectFuelType(fuelTypeId: Int) {
        val selectedFuelTypeLocalName = findLocalName(fuelTypeId).orEmpty()

        analytics.trackEvent(
            FiltersFuelTypeChangedEvent(analyticsSource, "Button", fuelTypeId, selectedFuelTypeLocalName)
        )

        sectionView.updateSelection(fuelTypeId)

        with(viewModel.filterGroup) { setSelectedFuelType(fuelTypeId, findLocalName(fuelTypeId).orEmpty()) }

        eventBus.post(
            FuelTypeSelectedMessage(
                fuelTypeId,
                selectedFuelTypeLocalName
            )
        )
    }

    /**
     * The remaining lifecycle overrides only forward to the default implementation.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
}
