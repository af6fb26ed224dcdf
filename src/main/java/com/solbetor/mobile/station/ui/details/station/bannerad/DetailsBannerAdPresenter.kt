/*
 * Shows a banner ad on the station details screen that is targeted to the station currently held
 * by the StationViewModel. The presenter registers itself on the owner's lifecycle at
 * construction. onCreate then subscribes to the station LiveData, and each non-null station
 * rebuilds the targeting values and reloads the ad through the delegate. Resume, pause and destroy
 * are forwarded to the delegate. The AdListener callbacks show the ad container once the ad is
 * ready, and clear and hide it when loading fails.
 */
package com.solbetor.mobile.station.ui.details.station.bannerad

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.common.AdListener
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.station.ui.details.viewmodels.StationViewModel
import unnamed.EventDetailsMap
import unnamed.ViewModelDelegate

class DetailsBannerAdPresenter(
    private val delegate: DetailsBannerAdDelegate,
    private val dataManagerDelegate: DataManagerDelegate,
    private val lifecycleOwner: LifecycleOwner,
    private val stationUtilsDelegate: StationUtilsDelegate,
    viewModelDelegate: ViewModelDelegate
) : DefaultLifecycleObserver, AdListener {

    /**
     * Resolved lazily on first use, which is the observe call in onCreate.
     */
    private val viewModel by lazy { viewModelDelegate.getViewModel(StationViewModel::class.java) as StationViewModel }

    /**
     * A null station hides the ad view without loading anything; any other value triggers a fresh
     * load, so each new station replaces the previous targeting.
     */
    private val stationObserver = Observer<WsStation?> { station ->
        if (station == null) {
            delegate.hideAdView()
        } else {
            loadAd(station)
        }
    }

    init {
        // Registering here is what drives onCreate and the subscription. If the owner is already
        // created, the lifecycle library delivers onCreate to this observer straight away.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun loadAd(station: WsStation) {
        // The brand keys are added only when their id is positive, so a station with brand id 0
        // sends no station_brand entry. The location and station id keys are always added.
        val targetingParams = EventDetailsMap<String, String>(5)

        if (stationUtilsDelegate.brandId(station) > 0) {
            targetingParams.put("station_brand", "${stationUtilsDelegate.brandId(station)}")
        }
        if (stationUtilsDelegate.cstoreBrandId(station) > 0) {
            targetingParams.put("cstore_brand_id", "${stationUtilsDelegate.cstoreBrandId(station)}")
        }
        targetingParams.put("station_city", station.info.city)
        targetingParams.put("station_state", station.info.state)
        targetingParams.put("station_zip", station.info.zip)
        targetingParams.put("station_country", station.info.country)
        targetingParams.put("station_id", "${station.id}")

        // 5 is the ad origin of the details screen
        val ad = dataManagerDelegate.getAd(5)
        // The ad is loaded with the targeting before the view is attached. It stays hidden until
        // onAdReady shows it.
        delegate.loadAd(ad, targetingParams)
        delegate.attachAdView()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        delegate.resumeAd()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        delegate.pauseAd()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        delegate.destroyAd()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Observing with the lifecycle owner limits updates to its active states and removes the
        // observer when it is destroyed.
        viewModel.stationLiveData.observe(lifecycleOwner, stationObserver)
    }

    override fun onAdReady() {
        delegate.showAdContainer()
        delegate.showAdView()
    }

    override fun onFailure() {
        delegate.clearAdContainer()
        delegate.hideAdContainer()
        delegate.hideAdView()
    }
}
