/*
 * Shows or hides a filter-section view by observing the garage view model's roadside-button
 * visibility for the owner's lifecycle, and forwards taps to a listener. A null or false value
 * hides the view, and only true shows it. When the owner is destroyed, the listener is cleared, so
 * any later notifyListener call does nothing.
 */
package com.solbetor.mobile.garage.ui.roadsidebutton

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.garage.ui.GarageViewModel

class RoadsideButtonPresenter(
        private val delegate: FilterSectionView,
        private val lifecycleOwner: LifecycleOwner,
        private val garageViewModel: GarageViewModel,
        private var listener: RoadsideButtonView.RoadsideButtonListener?
) : DefaultLifecycleObserver {

    private val observer = Observer<Boolean> { visible ->
        if (visible == true) {
            delegate.show()
        } else {
            delegate.hide()
        }
    }

    init {
        garageViewModel.roadsideButtonVisibility().observe(lifecycleOwner, observer)
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        this.listener = null
    }

    fun notifyListener() {
        listener?.onTap()
    }
}
