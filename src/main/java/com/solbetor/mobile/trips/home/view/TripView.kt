/*
 * Shows one trip as a card with a Google map route, start and end pins, date, time, distance and
 * address text, an efficiency row and an optional restricted overlay. The view is passive: callers
 * pass a trip to showTrip, and the presenter works out the values and calls back the override
 * methods to fill text and draw on the map. The map, bitmap cache and click listener are set
 * through setters after construction, so map drawing is silently skipped while no map is set.
 * Click subscriptions made in init live until onDestroy disposes them.
 */
package com.solbetor.mobile.trips.home.view

import android.content.Context
import android.graphics.Bitmap
import android.text.Html
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.di.ServiceLocator
import unnamed.Destroyable
import com.solbetor.mobile.common.tripsdatabase.Trip
import com.solbetor.mobile.common.tripsdatabase.TripEvent
import com.solbetor.mobile.common.tripsdatabase.Waypoint
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.applyDefaults
import com.solbetor.mobile.common.utils.dpToPx
import com.solbetor.mobile.common.utils.gone
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.onClickThrottled
import com.solbetor.mobile.common.utils.setMargins
import com.solbetor.mobile.common.utils.setPadding
import com.solbetor.mobile.common.utils.show
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import java.util.concurrent.TimeUnit
import unnamed.AnalyticsSource
import unnamed.ColorIds
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.DimenRes
import unnamed.DrawableIds
import unnamed.LayoutIds
import unnamed.MapPinHelper
import unnamed.MapStyleResources
import unnamed.SchedulerProvider
import unnamed.StringIds
import unnamed.ViewBinder
import unnamed.ViewClickObservable
import unnamed.ViewIds

class TripView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), TripViewContract, Destroyable {

    /**
     * Assigned from outside after construction, and every click handler in init calls it, so a
     * click before assignment throws because the property is lateinit.
     */
    internal lateinit var presenter: TripPresenter
    /**
     * Must be set through setClickListener before the presenter calls notifyDriveClicked, or the
     * lateinit access throws.
     */
    private lateinit var clickListener: (String, Long) -> Unit
    private var disposable: Disposable? = null
    private var map: GoogleMap? = null
    private var bitmapCacheMap: SparseArray<Bitmap>? = null
    /**
     * Loaded only on first use and read only for its intrinsic size, which sizes the end marker.
     */
    private val endPinDrawable by lazy { ContextCompat.getDrawable(this.context, DrawableIds.end_pin) }
    private val startPinDrawable by lazy { ContextCompat.getDrawable(this.context, DrawableIds.start_pin) }

    init {
        LayoutInflater.from(context).inflate(LayoutIds.view_trip, this, true)
        ViewBinder.bind(this)

        // The description string holds markup, so it is parsed into styled text instead of shown
        // raw.
        findViewById<TextView>(ViewIds.drivesOverlayDescription).text =
            Html.fromHtml(context?.getString(StringIds.drives_overlay_description))

        // Handles taps on the whole card. throttleFirst keeps the first click and drops any others
        // within 150 ms, so taps at 0 ms and 100 ms open the trip once. Results are delivered on
        // the main thread.
        val cardClicks = ViewClickObservable.clicks(this).applyDefaults()
            .throttleFirst(150, TimeUnit.MILLISECONDS)
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(Consumer { presenter.onTripClicked() })

        val joinNowClicks = ViewClickObservable.clicks(findViewById<Button>(ViewIds.joinNowButton)).applyDefaults()
            .throttleFirst(150, TimeUnit.MILLISECONDS)
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(Consumer { presenter.onJoinNowClicked() })

        // Grouping the three subscriptions lets onDestroy release them with a single dispose call.
        disposable = CompositeDisposable(
            cardClicks,
            joinNowClicks,
            findViewById<LinearLayout>(ViewIds.efficiencyLayout).onClickThrottled { presenter.onEfficiencyClicked() }
        )
    }

    fun setMap(map: GoogleMap) {
        this.map = map
        if (map != null) {
            // The presenter learns through this callback when the map has rendered, so the map
            // must be set before loading finishes for the presenter to hear about it.
            map.setOnMapLoadedCallback { presenter.onMapLoaded() }
        }
    }

    fun setBitmapCacheMap(bitmapCacheMap: SparseArray<Bitmap>) {
        this.bitmapCacheMap = bitmapCacheMap
    }

    fun setClickListener(clickListener: (String, Long) -> Unit) {
        this.clickListener = clickListener
    }

    /**
     * Forwards straight to the presenter, so presenter must already be assigned when this is
     * called.
     */
    fun setCallbacks(
        drivesUnregisteredActionCallback: (Drive) -> Unit,
        drivesUnregisteredViewTracked: (Drive) -> Unit,
        efficiencyClickedCallback: () -> Unit
    ) = presenter.registerCallbacks(drivesUnregisteredActionCallback, drivesUnregisteredViewTracked, efficiencyClickedCallback)

    /**
     * Entry point for display. The presenter receives the trip and the overlay flag, then drives
     * the setter and drawing methods below.
     */
    fun showTrip(trip: Trip, shouldShowRestrictedOverLayView: Boolean) {
        presenter.bindTrip(trip, shouldShowRestrictedOverLayView)
    }

    /**
     * Only the point list is drawn, as a polyline of width 4.0 in the trip route colour. Nothing
     * is drawn when no map is set.
     */
    override fun drawRoute(points: List<LatLng>, firstWaypoint: Waypoint, lastWaypoint: Waypoint, events: List<TripEvent>?) {
        map?.let { MapPinHelper.drawPolyline(it, points, ColorIds.trip_route, 4.0F) }
    }

    override fun showStartPin(firstWayPoint: Waypoint) {
        map?.let {
            // If the pin drawable cannot be loaded, its size falls back to 0 by 0.
            MapPinHelper.addMarker(
                bitmapCacheMap,
                it,
                LatLng(firstWayPoint.latitude, firstWayPoint.longitude),
                DrawableIds.start_pin,
                startPinDrawable?.intrinsicWidth ?: 0,
                startPinDrawable?.intrinsicHeight ?: 0,
                context
            )
        }
    }

    override fun showEndPin(lastWayPoint: Waypoint) {
        map?.let {
            MapPinHelper.addMarker(
                bitmapCacheMap,
                it,
                LatLng(lastWayPoint.latitude, lastWayPoint.longitude),
                DrawableIds.end_pin,
                endPinDrawable?.intrinsicWidth ?: 0,
                endPinDrawable?.intrinsicHeight ?: 0,
                context
            )
        }
    }

    override fun setTripDateText(text: String) {
        findViewById<TypeFaceTextView>(ViewIds.dateTextView).text = text
    }

    override fun setStartTimeText(text: String) {
        findViewById<TypeFaceTextView>(ViewIds.startTimeTextView).text = text
    }

    override fun setEndTimeText(text: String) {
        findViewById<TypeFaceTextView>(ViewIds.endTimeTextView).text = text
    }

    override fun setDurationText(durationString: String) {
        findViewById<TypeFaceTextView>(ViewIds.durationTextView).text = durationString
    }

    override fun setDistanceText(text: String, unit: String) {
        // Value and unit are joined with one space, so "12.4" and "km" give "12.4 km".
        findViewById<TypeFaceTextView>(ViewIds.distanceTextView).text = "$text $unit"
    }

    override fun setStartAddressText(startAddress: String) {
        findViewById<TypeFaceTextView>(ViewIds.startAddressTextView).text = startAddress
    }

    override fun setEndAddressText(endAddress: String) {
        findViewById<TypeFaceTextView>(ViewIds.endAddressTextView).text = endAddress
    }

    /**
     * Shows the overlay, raises it by elevation, adds 16 dp margin and padding to the card and
     * disables this view. hideRestrictedOverlay re-enables the view but leaves the margin and
     * padding set here.
     */
    override fun showRestrictedOverlay() {
        findViewById<LinearLayout>(ViewIds.restrictedOverlayView).show()
        findViewById<LinearLayout>(ViewIds.restrictedOverlayView).elevation = context.resources.getDimension(DimenRes.restricted_overlay_elevation)
        findViewById<CardView>(ViewIds.tripCardView).setMargins(16.dpToPx())
        findViewById<CardView>(ViewIds.tripCardView).setPadding(16.dpToPx())
        isEnabled = false
    }

    override fun hideRestrictedOverlay() {
        findViewById<LinearLayout>(ViewIds.restrictedOverlayView).gone()
        isEnabled = true
    }

    /**
     * Each of the three efficiency states sets the same three icons and label, so the last one
     * called decides what shows. Loaded shows only the main icon, pending adds the secondary icon,
     * and error shows only the error icon.
     */
    override fun showEfficiencyLoaded() {
        findViewById<ImageView>(ViewIds.efficiencyIcon).show()
        findViewById<ImageView>(ViewIds.efficiencySecondaryIcon).gone()
        findViewById<ImageView>(ViewIds.efficiencyErrorIcon).gone()
        findViewById<TextView>(ViewIds.efficiencyStateText).text = context.resources.getString(StringIds.efficiency_loaded)
    }

    override fun showEfficiencyPending() {
        findViewById<ImageView>(ViewIds.efficiencyIcon).show()
        findViewById<ImageView>(ViewIds.efficiencySecondaryIcon).show()
        findViewById<ImageView>(ViewIds.efficiencyErrorIcon).gone()
        findViewById<TextView>(ViewIds.efficiencyStateText).text = context.resources.getString(StringIds.efficiency_pending)
    }

    override fun showEfficiencyError() {
        findViewById<ImageView>(ViewIds.efficiencyIcon).gone()
        findViewById<ImageView>(ViewIds.efficiencySecondaryIcon).gone()
        findViewById<ImageView>(ViewIds.efficiencyErrorIcon).show()
        findViewById<TextView>(ViewIds.efficiencyStateText).text = context.resources.getString(StringIds.efficiency_error)
    }

    /**
     * Shows the efficiency row and its title together, so both change at once.
     */
    override fun showDrives() {
        findViewById<LinearLayout>(ViewIds.efficiencyLayout).show()
        findViewById<TextView>(ViewIds.efficiencyTitle).show()
    }

    override fun hideDrives() {
        findViewById<LinearLayout>(ViewIds.efficiencyLayout).hide()
        findViewById<TextView>(ViewIds.efficiencyTitle).hide()
    }

    /**
     * Casts the hosting Context, so it throws ClassCastException when that Context is not an
     * AnalyticsSource.
     */
    fun getAnalyticsSource(): AnalyticsSource = context as AnalyticsSource

    override fun notifyDriveClicked(driveId: String, startTimeInMs: Long) = clickListener(driveId, startTimeInMs)

    override fun zoomToBounds(bounds: LatLngBounds) {
        // Fits the camera to the bounds with 10 dp of padding, converted to pixels.
        map?.let { MapPinHelper.moveCameraToBounds(it, bounds, 10.dpToPx()) }
    }

    /**
     * Styling failures are reported to the crash reporter instead of thrown, so the map still gets
     * its type, toolbar and click settings below.
     */
    override fun setupMap() {
        map?.run {
            try {
                map?.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, MapStyleResources.map_style))
            } catch (e: Exception) {
                ServiceLocator.getInstance().getCrashReporter().logException(Exception("Exception trying to set map style in trips list ${e.localizedMessage}"))
            }
            map?.mapType = GoogleMap.MAP_TYPE_NORMAL
            map?.uiSettings?.isMapToolbarEnabled = false
            // A map tap is turned into a click on this view itself.
            map?.setOnMapClickListener {
                performClick()
            }
        }
    }

    /**
     * Disposes the click subscriptions and drops the map click listener so the map no longer calls
     * into this view. It then destroys the MapView and ignores any exception that throws.
     */
    override fun onDestroy() {
        disposable?.dispose()
        map?.setOnMapClickListener(null)
        try {
            findViewById<MapView>(ViewIds.mapView).onDestroy()
        } catch (e: Exception) {
            /* no-op */
        }
    }
}
