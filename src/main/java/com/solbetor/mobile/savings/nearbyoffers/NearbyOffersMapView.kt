/*
 * Places gas-back offer markers on a Google map, one per non-null offer location. onMapReady
 * stores the map and centres it on the last accurate location or a country default; before that,
 * map calls are skipped through the nullable googleMap. drawOfferPins clears the map, cancels the
 * earlier job and starts a background coroutine. For each location, that coroutine switches to the
 * main thread, restyles the one shared NearbyOffersPinView and uses it as the marker icon.
 */
package com.solbetor.mobile.savings.nearbyoffers

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import com.solbetor.mobile.common.di.GlideRequest
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.utils.BitmapUtils
import com.solbetor.mobile.common.utils.ImageUrlBuilder2
import com.solbetor.mobile.common.utils.MapUtils
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import com.solbetor.mobile.savings.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ViewBinder

class NearbyOffersMapView : MapView {

    /**
     * Lazy, so pinSize, declared below, is already set when the request is first built; logos load
     * as bitmaps centre-cropped to a pinSize square.
     */
    private val glideRequest: GlideRequest<Bitmap> by lazy {
        ImageLoaderFactory.get(context)
            .asBitmap()
            .centerCrop()
            .override(pinSize, pinSize)
    }

    /**
     * Shared by all markers, so each location must be styled and captured before the next one
     * restyles it.
     */
    private val pinView: NearbyOffersPinView = NearbyOffersPinView(context)
    private var googleMap: GoogleMap? = null
    /**
     * Job adding markers for the latest drawOfferPins call; clearMap cancels it.
     */
    private var offersJob: Job? = null
    private val pinSize: Int = resources.getDimensionPixelSize(R.dimen.pin_size)

    @Inject
    lateinit var locationManagerDelegate: LocationManager2

    @Inject
    lateinit var mapUtilsDelegate: MapUtils

    @Inject
    lateinit var mappingsManagerDelegate: MappingsManager


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_nearby_offers_map, this, true)
        ViewBinder.bind(this)
    }

    // Keeps the enclosing scrolling containers from intercepting map gestures.
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        parent.parent.parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // Reads the injected managers, so injection must happen before this call; zoom 12 matches
        // animateToLocation.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(getCurrentLocationLatLng(), 12f))
        googleMap.uiSettings.setMyLocationButtonEnabled(false)
    }


    private fun clearMap() {
        cancelOffersJob()

        googleMap?.clear()
    }

    private fun getCurrentLocationLatLng(): LatLng {
        // A last location without an accuracy value is passed over in favour of the default point
        // for the country from getCountry(0).
        if (!locationManagerDelegate.lastLocation.hasAccuracy()) {

            return mapUtilsDelegate.defaultLatLng(mappingsManagerDelegate.getCountry(0))
        }

        return locationManagerDelegate.lastLocation.toLatLng()
    }

    internal suspend fun addMarker(offer: LoyaltyApi.GasbackOffer) {
        val url = ImageUrlBuilder2.buildUrl(offer.partner.imageUrl, context)

        // Null locations are dropped; an offer with three locations gets three separately rendered
        // markers.
        offer.locations?.filterNotNull()?.forEach { location ->
            withContext(Dispatchers.Main) {
                // Runs on the main thread; text, colours and logo are set before pinView is
                // captured as the icon.
                pinView.setRewardText(offer.rewardText, offer.rewardType)
                pinView.setBackgroundColor(offer.claims)
                pinView.setBrandLogo(glideRequest.load(url))

                RxUtils.withLatLng(location.lat, location.lng) { lat: Double, lng: Double ->
                    googleMap?.addMarker(
                        MarkerOptions()
                            .position(LatLng(lat, lng))
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.fromView(pinView)))
                    )?.apply {
                        // Keeps the offer on the marker so it can be looked up from the marker
                        // later.
                        tag = offer
                    }
                }
            }
        }
    }

    fun cancelOffersJob() {
        offersJob?.cancel()
    }

    fun drawOfferPins(offers: List<LoyaltyApi.GasbackOffer>) {
        googleMap?.isMyLocationEnabled = true
        // Cancels the previous job first, so an older offer list cannot add markers after the map
        // is wiped.
        clearMap()

        // Offers run one after another because each addMarker suspends until its main-thread work
        // ends; offers with two and three locations give five main-thread passes.
        offersJob = CoroutineScope(Dispatchers.Default).launch {
            offers.filterNotNull().map { offer ->
                addMarker(offer)
            }
        }
    }

    fun enableMyLocation() {
        googleMap?.isMyLocationEnabled = true
    }

    fun animateToLocation(currentLocation: LatLng) {
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 12f))
    }
}
