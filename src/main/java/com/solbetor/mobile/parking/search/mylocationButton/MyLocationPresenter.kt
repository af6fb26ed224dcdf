/*
 * Keeps the my-location button in step with location availability and quote selection. On
 * construction it shows or hides the button from whether location is enabled, then watches the
 * selected quote to slide the button up by the card height or back down. A click only raises a
 * request flag in MyLocationViewModel, and on destroy the delegate's helper is released.
 */
package com.solbetor.mobile.parking.search.mylocationButton

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.parking.search.map.ParkingSearchMapViewModel
import com.solbetor.mobile.parking.search.parkingcardview.ParkingLocationCardViewModel
import unnamed.ViewModelDelegate

class MyLocationPresenter(
    private val myLocationDelegate: MyLocationDelegate,
    private val locationManagerDelegate: LocationManager2,
    private val viewModelDelegate: ViewModelDelegate,
    private val lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver {

    /**
     * Fetched on first use, which for this one is the first click; the other two are first used in
     * init.
     */
    private val myLocationViewModel: MyLocationViewModel by lazy {
        viewModelDelegate.getViewModel(MyLocationViewModel::class.java) as MyLocationViewModel
    }

    private val mapViewModel: ParkingSearchMapViewModel by lazy {
        viewModelDelegate.getViewModel(
            ParkingSearchMapViewModel::class.java
        ) as ParkingSearchMapViewModel
    }

    private val cardViewModel: ParkingLocationCardViewModel by lazy {
        viewModelDelegate.getViewModel(
            ParkingLocationCardViewModel::class.java
        ) as ParkingLocationCardViewModel
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)

        // Checked once at construction; later changes to location settings do not update the
        // button.
        myLocationDelegate.setVisibility(locationManagerDelegate.isLocationEnabled())

        // Move the button above the card while a quote is selected
        mapViewModel.selectedQuote.observe(lifecycleOwner, Observer {
            if (it == null) {
                myLocationDelegate.slideBack()
            } else {
                myLocationDelegate.slideBy(cardViewModel.cardHeight())
            }
        })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        myLocationDelegate.releaseHelper()
    }

    fun enableLocation() {
        // Only sets the flag; acting on the request is left to whatever observes
        // myLocationRequested.
        myLocationViewModel.myLocationRequested.value = true
    }
}
