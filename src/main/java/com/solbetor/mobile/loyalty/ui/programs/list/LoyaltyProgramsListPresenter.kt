/*
 * Presenter for the loyalty programs screen that hooks itself into the owner's lifecycle when
 * constructed and sets up the view once that lifecycle reaches created. A row tap is first
 * recorded as an analytics event and then opens a fixed page through the view.
 */
package com.solbetor.mobile.loyalty.ui.programs.list

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.LoyaltyDetailsEvent
import unnamed.AnalyticsDelegate
import unnamed.ViewModelDelegate

class LoyaltyProgramsListPresenter(
    private val fuelRewardsDelegate: LoyaltyProgramsListView,
    private val analyticsDelegate: AnalyticsDelegate,
    private val altId: String?,
    lifecycleOwner: LifecycleOwner,
    viewModelDelegate: ViewModelDelegate
) : DefaultLifecycleObserver {

    private val viewModel: LoyaltyProgramsListViewModel by lazy {
        viewModelDelegate.getViewModel(LoyaltyProgramsListViewModel::class.java) as LoyaltyProgramsListViewModel
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        // A null alt ID fails the screen at creation; past this branch the smart-cast ID is
        // non-null.
        if (altId == null) {
            throw IllegalStateException("Alt Id must not be null!")
        } else {
            fuelRewardsDelegate.setFuelRewardsClickListener()

            fuelRewardsDelegate.showAltId(altId)
        }
    }

    fun onFuelRewardsRowClick() {
        analyticsDelegate.track(LoyaltyDetailsEvent(fuelRewardsDelegate.analyticsSource, "Button", "Shell"))

        fuelRewardsDelegate.openUrl("https://links.example/fuel-rewards")
    }
}
