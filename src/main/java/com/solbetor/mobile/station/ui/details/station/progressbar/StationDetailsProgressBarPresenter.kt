/*
 * Hides the filter section's progress bar once the station view model reports that loading has
 * finished. The presenter registers itself as a lifecycle observer when it is built. It observes
 * the loading state from onStart and removes the owner's observers in onStop, so it only reacts
 * while the owner is started.
 */
package com.solbetor.mobile.station.ui.details.station.progressbar

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.station.ui.details.viewmodels.StationViewModel
import unnamed.ViewModelDelegate

internal class StationDetailsProgressBarPresenter(
    private val delegate: FilterSectionView,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModelDelegate: ViewModelDelegate
) : DefaultLifecycleObserver {
    private val viewModel by lazy { viewModelDelegate.getViewModel(StationViewModel::class.java) as StationViewModel }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        stationViewModel.isLoading().observe(lifecycleOwner, Observer {
            // Only an explicit false hides the bar; true or null leaves it as it is, and nothing
            // here shows the bar again.
            if (it == false) {
                delegate.hideProgressBar()
            }
        })
    }

    override fun onStop(owner: LifecycleOwner) {
        stationViewModel.isLoading().removeObservers(lifecycleOwner)
    }

    private val stationViewModel: StationViewModel
        get() = viewModel
}
