/*
 * Shows or hides the pay-not-accepted view according to the station held by StationViewModel, and
 * passes transition requests from that view on to a listener. The presenter registers with the
 * lifecycle owner on construction. In onCreate it sets visibility once from the current station,
 * then observes the station so each later value recomputes it.
 */
package com.solbetor.mobile.station.ui.details.station.pwgb

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.station.ui.details.viewmodels.StationViewModel
import unnamed.ViewModelDelegate

class PayNotAcceptedPresenter(private val viewDelegate: PayNotAcceptedViewContract, private val stationUtilsDelegate: StationUtilsDelegate, private val payNotAcceptedListener: TransitionListener, private val lifecycleOwner: LifecycleOwner, viewModelDelegate: ViewModelDelegate) : DefaultLifecycleObserver {
    private val stationObserver = Observer<WsStation?> { updateVisibility() }

    /**
     * Resolved on first use, which is in onCreate; the cast assumes the delegate returns a
     * StationViewModel.
     */
    private val viewModel by lazy { viewModelDelegate.getViewModel(StationViewModel::class.java) as StationViewModel }

    interface TransitionListener {
        fun onTransition(transitionName: String, view: View)
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        updateVisibility()
        // Observing with the owner ties removal to its lifecycle, and LiveData redelivers the
        // current value when the owner becomes active, so updateVisibility may run again for the
        // same station.
        viewModel.station.observe(lifecycleOwner, stationObserver)
    }

    fun notifyTransition(transitionName: String, view: View) {
        payNotAcceptedListener.onTransition(transitionName, view)
    }

    private fun updateVisibility() {
        if (stationUtilsDelegate.isPayNotAccepted(viewModel.station.value)) {
            viewDelegate.show()
        } else {
            viewDelegate.hide()
        }
    }
}
