/*
 * Shows one trip as a list item: it inflates its layout, receives an injected presenter and passes
 * clicks, map readiness and expense-type changes to it. The presenter then calls back through the
 * delegate methods to fill in the texts, the rating badge, the map route and the expense switch.
 * The lite map loads asynchronously, so googleMap stays null until onMapReady and map calls made
 * before then do nothing. The click listener must be set before a click reaches
 * invokeTripClickHandler. Child views are looked up once and kept by id.
 */
package com.solbetor.mobile.trips.list.view

import android.content.Context
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.trips.ui.components.ExpenseTypeSwitchView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolylineOptions
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.AnalyticsSource
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.Destroyable
import com.solbetor.mobile.common.utils.DisplayUtils
import unnamed.MapPinHelper
import unnamed.R
import com.jakewharton.rxbinding2.view.RxView
import com.solbetor.mobile.trips.persistence.trip.tripsdatabase.Trip
import unnamed.TripViewDelegate
import unnamed.TripViewPresenter
import unnamed.TripsLocationPoint
import unnamed.ViewInjector
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.common.entities.WsExpenseTypeEnum

/**
 * TripView acts as the view layer within MVP.
 */
class TripView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), TripViewDelegate, OnMapReadyCallback, Destroyable {

    @Inject
    internal lateinit var presenter: TripViewPresenter

    /**
     * Null until onMapReady runs; every use goes through ?. so earlier calls are skipped silently.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Passed as is to MapPinHelper.addMarker; it stays null unless setBitmapCacheMap was called.
     */
    private var bitmapCacheMap: HashMap<Int, Bitmap>? = null
    /**
     * Lateinit, so invokeTripClickHandler throws UninitializedPropertyAccessException if
     * setClickListener was never called.
     */
    private lateinit var clickListener: (driveId: String, startTimeInMs: Long) -> Unit

    /**
     * Created on first use in getCachedView rather than at construction.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        // attachToRoot is true, so the layout's children become children of this view and
        // findViewById in getCachedView can find them.
        LayoutInflater.from(context).inflate(R.layout.component_trip_list_item, this, true)
        // Must run before the presenter is handed to the expense switch and used by the click
        // stream below.
        ViewInjector.inject(this)

        // FUELLY_VIEW_ELEVATION is converted from dp to pixels, and bringToFront keeps the rating
        // container drawn above the map.
        ViewCompat.setElevation(getCachedView(R.id.fuellyContainer) as RelativeLayout, DisplayUtils.dpToPx(FUELLY_VIEW_ELEVATION, context).toFloat())
        (getCachedView(R.id.fuellyContainer) as RelativeLayout).bringToFront()
        (getCachedView(R.id.liteMapView) as MapView).onCreate(null)
        (getCachedView(R.id.liteMapView) as MapView).getMapAsync(this)

        (getCachedView(R.id.expenseTypeSwitch) as ExpenseTypeSwitchView).setListener(presenter)

        // throttleFirst lets only the first click in each 150 ms window through, so a double tap
        // calls onTripClicked once.
        RxView.clicks(this).throttleFirst(150, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { presenter.onTripClicked() }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // The presenter is told only after the map has loaded, not when the GoogleMap object first
        // becomes available.
        this.googleMap?.setOnMapLoadedCallback { presenter.onMapLoaded() }
    }

    override fun onDestroy() {
        // Clears the map click listener set in initializeMap before the presenter is destroyed.
        googleMap?.setOnMapClickListener(null)
        presenter.onDestroy()
    }

    override fun initializeMap() {
        googleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
        googleMap?.uiSettings?.isMapToolbarEnabled = false
        // performClick fires this view's click listener, so map taps go through the same throttled
        // stream as taps on the row.
        googleMap?.setOnMapClickListener { performClick() }
    }

    override fun setTripDateText(text: String) {
        (getCachedView(R.id.dateTextView) as TypeFaceTextView).text = text
    }

    override fun setStartTimeText(text: String) {
        (getCachedView(R.id.startTimeTextView) as TypeFaceTextView).text = text
    }

    override fun setEndTimeText(text: String) {
        (getCachedView(R.id.endTimeTextView) as TypeFaceTextView).text = text
    }

    override fun setDistanceUnitText(text: String) {
        (getCachedView(R.id.distanceUnitTextView) as TypeFaceTextView).text = text
    }

    override fun setDistanceText(text: String) {
        (getCachedView(R.id.distanceTextView) as TypeFaceTextView).text = text
    }

    override fun showGreatRatingIcon() {
        // Each rating method shows the container and sets the image and label, and hideRatingIcon
        // hides it again.
        ViewUtils.show(getCachedView(R.id.fuellyContainer) as RelativeLayout)
        (getCachedView(R.id.driveRatingImage) as ImageView).setImageResource(R.drawable.efficiency_great_large)
        (getCachedView(R.id.driveRatingText) as TypeFaceTextView).text = context.resources.getString(R.string.trips_summary_modal_great)
    }

    override fun showGoodRatingIcon() {
        ViewUtils.show(getCachedView(R.id.fuellyContainer) as RelativeLayout)
        (getCachedView(R.id.driveRatingImage) as ImageView).setImageResource(R.drawable.efficiency_good_large)
        (getCachedView(R.id.driveRatingText) as TypeFaceTextView).text = context.resources.getString(R.string.trips_summary_modal_not_bad)
    }

    override fun showNotGreatRatingIcon() {
        ViewUtils.show(getCachedView(R.id.fuellyContainer) as RelativeLayout)
        (getCachedView(R.id.driveRatingImage) as ImageView).setImageResource(R.drawable.efficiency_not_good_large)
        (getCachedView(R.id.driveRatingText) as TypeFaceTextView).text = context.resources.getString(R.string.trips_summary_modal_not_great)
    }

    override fun hideRatingIcon() {
        ViewUtils.hide(getCachedView(R.id.fuellyContainer) as RelativeLayout)
    }

    override fun setEndAddressText(endAddress: String) {
        (getCachedView(R.id.endAddressTextView) as TypeFaceTextView).text = endAddress
    }

    override fun setStartAddressText(startAddress: String) {
        (getCachedView(R.id.startAddressTextView) as TypeFaceTextView).text = startAddress
    }

    /**
     * Does nothing if the map isn't ready yet. Otherwise it clears earlier polylines and markers
     * so none remain, fits the camera to bounds with the padding, draws the route and places start
     * and end pins.
     */
    override fun addMapPolylinesForBounds(points: List<LatLng>, bounds: LatLngBounds, firstWaypoint: TripsLocationPoint, lastWaypoint: TripsLocationPoint) {
        val startPinDrawable = ContextCompat.getDrawable(context, R.drawable.start_pin_details)
        val endPinDrawable = ContextCompat.getDrawable(context, R.drawable.end_pin)

        val padding = resources.getDimensionPixelSize(R.dimen.trips_map_padding)

        googleMap?.let { map ->
            map.clear()

            MapPinHelper.fitBounds(map, bounds, padding)

            map.addPolyline(PolylineOptions().addAll(points))

            // A drawable that can't be loaded gives 0 for width and height.
            MapPinHelper.addMarker(bitmapCacheMap, map, LatLng(firstWaypoint.latitude, firstWaypoint.longitude), R.drawable.start_pin_details,
                    startPinDrawable?.intrinsicWidth ?: 0, startPinDrawable?.intrinsicHeight ?: 0, context)
            MapPinHelper.addMarker(bitmapCacheMap, map, LatLng(lastWaypoint.latitude, lastWaypoint.longitude), R.drawable.end_pin,
                    endPinDrawable?.intrinsicWidth ?: 0, endPinDrawable?.intrinsicHeight ?: 0, context)
        }
    }

    /**
     * Called by the presenter after a throttled click and forwards the trip id and start time to
     * the listener.
     */
    override fun invokeTripClickHandler(driveId: String, startTimeInMs: Long) {
        clickListener.invoke(driveId, startTimeInMs)
    }

    fun setTrip(trip: Trip) {
        // The presenter formats the trip and calls the setters above.
        presenter.setTrip(trip)
    }

    fun setBitmapCacheMap(bitmapCacheMap: HashMap<Int, Bitmap>) {
        this.bitmapCacheMap = bitmapCacheMap
    }

    fun setClickListener(clickListener: (driveId: String, startTimeInMs: Long) -> Unit) {
        this.clickListener = clickListener
    }

    override fun updateExpenseType(expenseType: WsExpenseTypeEnum) {
        (getCachedView(R.id.expenseTypeSwitch) as ExpenseTypeSwitchView).selectExpenseType(expenseType)
    }

    override fun getAnalyticsSource(): AnalyticsSource {
        // Assumes the hosting Context implements AnalyticsSource. Any other context throws
        // ClassCastException.
        return (context as AnalyticsSource)
    }

    // Looks up child views by id once and caches them.
    private fun getCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache?.get(viewId)
        // A null result is also stored, and get returns null for it, so a missing id is searched
        // again on every call.
        if (view == null) {
            view = this.findViewById(viewId)
            viewCache?.put(viewId, view)
        }
        return view
    }

    companion object {
        /**
         * In dp, converted to pixels in init.
         */
        private const val FUELLY_VIEW_ELEVATION = 4f
    }
}
