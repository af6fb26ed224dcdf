/*
 * Displays the detail screen for one trip as the view half of a presenter pair. The presenter
 * calls back into the view methods to fill the summary, expense picker, event list and maps. The
 * screen holds a lite map inside the scroll view and a full map, and showMapView and
 * showDetailsView switch between them. Every marker or route call goes through activeMapView, so
 * whichever map is visible at call time receives the drawing. Lifecycle events are forwarded to
 * both MapViews, and marker bitmaps gathered in bitmapCache are recycled when the screen is
 * destroyed.
 */
package com.solbetor.mobile.trips.detail

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.WsExpenseTypeEnum
import com.solbetor.mobile.common.tripsdatabase.DriveInfo
import com.solbetor.mobile.common.tripsdatabase.DriveEvent
import com.solbetor.mobile.common.tripsdatabase.Waypoint
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.trips.drivesinfo.DrivesInfoScreenActivity
import com.solbetor.mobile.trips.list.ListActivityPresenter
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import javax.inject.Inject
import kotlinx.android.synthetic.main.trips_detail_screen.*
import unnamed.AnalyticsSource
import unnamed.DrawableIds
import unnamed.LayoutIds
import unnamed.MapPinHelper
import unnamed.MapStyleResources
import androidx.core.util.valueIterator
import unnamed.StringIds
import unnamed.ColorIds2
import unnamed.DimenRes

class TripsDetailActivity : BaseActivity(), TripsDetailView {

    @Inject
    lateinit var presenter: TripsDetailPresenter

    companion object {
        /**
         * The drive id is stored under the literal key "DRIVE_ID", so any reader of this extra
         * must use the same string.
         */
        fun createIntent(context: Context, driveId: String): Intent{
            val intent = Intent(context, TripsDetailActivity::class.java)
            intent.putExtra("DRIVE_ID", driveId)
            return intent
        }
    }

    /**
     * Holds bitmaps keyed by int that MapPinHelper.addMarker receives. Every entry is recycled and
     * the cache cleared in onDestroy, so nothing may use these bitmaps after that.
     */
    private val bitmapCache = SparseArray<Bitmap>()

    override fun getLayoutId() = LayoutIds.trips_detail_screen

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // presenter is a lateinit field, so it must already be injected here; an earlier read
        // throws UninitializedPropertyAccessException.
        presenter.onCreated()

        // Each MapView needs its own onCreate with the saved state before getMapAsync is used.
        // Only the lite map receives the custom style callback, so the full map keeps its default
        // style.
        liteMapView.onCreate(savedInstanceState)
        fullMapView.onCreate(savedInstanceState)
        liteMapView.getMapAsync(mapStyleCallback)
    }

    override fun onInitializeViews() {
        super.onInitializeViews()

        // handle the back navigation in onBackPressed method
        back.setOnClickListener { onBackPressed() }
    }

    // forward the activity's lifecycle events to both map views
    override fun onStart() {
        super.onStart()
        liteMapView.onStart()
        fullMapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        liteMapView.onStop()
        fullMapView.onStop()
    }

    override fun onResume() {
        super.onResume()
        liteMapView.onResume()
        fullMapView.onResume()
    }

    override fun onPause() {
        liteMapView.onPause()
        fullMapView.onPause()
        super.onPause()
    }

    /**
     * Teardown runs after super.onDestroy: the presenter goes first, then the views. Bitmap
     * recycling comes last, once both map views are destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroyed()
        expense_type_picker.onDestroy()
        liteMapView.onDestroy()
        fullMapView.onDestroy()
        for (bitmap in bitmapCache.valueIterator()) {
            bitmap.recycle()
        }
        bitmapCache.clear()
    }

    override fun setupControls() {
        expense_type_picker.setListener(presenter)

        edit_button.setOnClickListener {
            presenter.onEditClicked()
        }

        // The lambda handed to trip_summary forwards its retry action to the presenter.
        trip_summary.setDependency {
            presenter.onRetryClicked()
        }
    }

    // the lite map sits inside the scroll view; when that is hidden the full map is active
    private val activeMapView: MapView
        get() = if (scrollView.visibility == View.VISIBLE) liteMapView else fullMapView

    override fun setupMap() {
        // Both maps get the toolbar disabled, but only the lite map reports clicks to the
        // presenter.
        liteMapView.getMapAsync {
            it.uiSettings.isMapToolbarEnabled = false
            it.setOnMapClickListener {
                presenter.onMapClicked()
            }
        }
        fullMapView.getMapAsync(MapToolbarDisabler)
    }

    override fun showDrivesInfo() {
        startActivity(DrivesInfoScreenActivity.createIntent(this))
    }

    override fun drawRoute(points: List<LatLng>, firstWaypoint : Waypoint, lastWaypoint : Waypoint, events: List<DriveEvent>?){
        // The map is chosen when drawRoute is called, not when the async callback later runs, so a
        // view switch in between does not redirect the drawing.
        activeMapView.getMapAsync { map ->
            MapPinHelper.drawRoute(map, points, defaultMapPadding, markerOffsetPx)
        }
    }

    override fun showMarker(lat: Double, lng: Double) = addMarkerAt(lat, lng, DrawableIds.map_marker)

    override fun zoomToBounds(bounds: LatLngBounds) {
        activeMapView.getMapAsync {
            MapPinHelper.fitBounds(it, bounds, mapPaddingTopPx)
        }
    }

    override fun showMap(){
        liteMapView.alpha = 1f
    }

    override fun showStartPoint(lat: Double, lng: Double) {
        addMarkerAt(lat, lng, DrawableIds.map_marker_trip_start)
    }

    override fun showEndPoint(lat: Double, lng: Double) {
        addMarkerAt(lat, lng, DrawableIds.map_marker_trip_end)
    }

    override fun showDriveInfo(driveInfo: DriveInfo) {
        trip_event_list.loadDriveInfo(driveInfo)
    }

    override fun showStartMarker(firstWaypoint: Waypoint) {
        // Marker size comes from the lazily loaded start drawable. If that drawable is null, both
        // width and height fall back to 0.
        activeMapView.getMapAsync { map ->
            MapPinHelper.addMarker(bitmapCache,
                map,
                LatLng(firstWaypoint.lat, firstWaypoint.lng),
                DrawableIds.icon_map_maxtrack_start,
                startMarkerDrawable?.intrinsicWidth ?: 0,
                startMarkerDrawable?.intrinsicHeight ?: 0,
                this@TripsDetailActivity
            )
        }
    }

    override fun showEndMarker(lastWaypoint: Waypoint) {
        activeMapView.getMapAsync { map ->
            MapPinHelper.addMarker(bitmapCache,
                map,
                LatLng(lastWaypoint.lat, lastWaypoint.lng),
                DrawableIds.icon_map_track_end,
                endMarkerDrawable?.intrinsicWidth ?: 0,
                endMarkerDrawable?.intrinsicHeight ?: 0,
                this@TripsDetailActivity
            )
        }
    }

    /**
     * Alpha is forced to 0 first so the map does not flash. The fade then starts 300 ms later and
     * finishes at 800 ms, running from 0 to 1 over 500 ms.
     */
    override fun animateMapIn() {
        liteMapView.alpha = 0f
        val animator = ObjectAnimator.ofFloat(liteMapView, "alpha", 0f, 1f)
        animator.duration = 500
        animator.startDelay = 300
        animator.start()
    }

    override fun setExpenseType(expenseType: WsExpenseTypeEnum) {
        expense_type_picker.selectExpenseType(expenseType)
    }

    override fun setTitle(title: String?) {
        trip_summary.setTitle(title)
    }

    override fun showMapView() {
        ViewUtils.hide(scrollView)
        ViewUtils.show(fullMapView)
    }

    override fun showDetailsView() {
        ViewUtils.show(scrollView)
        ViewUtils.hide(fullMapView)
    }

    override fun showDialog() {
        dialog.show()
    }

    override fun showDriveSummary(distance: String, units: String, hours: Int, minutes: Int) {
        // The format arguments are hours then minutes, for example 1 and 5; the distance line
        // takes distance then units.
        durationTextView.text = getString(StringIds.trip_timestamp_label, hours, minutes)
        distanceTextView.text = getString(StringIds.trip_miles_definition, distance, units)
    }

    override fun showError() {
        // 3500 is passed to ToastFactory as the display duration.
        ToastFactory.INSTANCE.showToast(this, StringIds.trip_summary_error, 3500)
    }
    override fun returnDeletedTrip(tripId: String) {
        // setResult only stores the result; the caller receives it when this activity finishes,
        // which the presenter's back handling controls.
        val result = Intent()
        result.putExtra("extra_drive_id", tripId)
        setResult(ListActivityPresenter.RESULT_DELETED, result)
    }

    override fun returnEditedTrip(tripId: String) {
        val result = Intent()
        result.putExtra("extra_drive_id", tripId)
        setResult(ListActivityPresenter.RESULT_EDITED, result)
    }

    /**
     * super.onBackPressed is never called, so finishing the screen is left entirely to the
     * presenter.
     */
    override fun onBackPressed() = presenter.onBackPressed()

    /**
     * These lazy values read resources on first use, which happens inside getMapAsync callbacks
     * after the activity is attached.
     */
    private val mapPaddingStartPx by lazy { resources.getDimensionPixelSize(DimenRes.map_max_circle_to_edge_left)}

    private val mapPaddingEndPx by lazy { resources.getDimensionPixelSize(DimenRes.map_max_circle_to_edge_right) }

    private val startMarkerDrawable by lazy { ContextCompat.getDrawable(this, DrawableIds.icon_map_maxtrack_start) }

    private val endMarkerDrawable by lazy { ContextCompat.getDrawable(this, DrawableIds.icon_map_track_end) }

    private val defaultMapPadding by lazy {  ColorIds2.white }

    private val markerOffsetPx by lazy { resources.getDimension(DimenRes.maximize_drive_end_offset) }

    private val mapPaddingTopPx by lazy { resources.getDimensionPixelSize(DimenRes.map_fit_bounds_extra_top_padding)}

    override fun getAnalyticsSource(): AnalyticsSource = this

    /**
     * The dialog is built once and reused by showDialog. The presenter receives only the selected
     * index, so its mapping to an expense type depends on this item order: 0 personal, 1 business,
     * 2 charity, 3 medical, 4 moving. Index 0 is preselected when the dialog is built.
     */
    private val dialog by lazy {
        MaterialDialog.Builder(this@TripsDetailActivity)
                .title(getString(StringIds.trip_summary_expense_type))
                .items(listOf<String>(
                        getString(StringIds.trip_personal),
                        getString(StringIds.trip_business),
                        getString(StringIds.trip_charity),
                        getString(StringIds.trip_medical),
                        getString(StringIds.trip_moving)))
                .itemsCallbackSingleChoice(0 , ItemSelectionListener)
                .positiveText(StringIds.done)
                .negativeText(StringIds.cancel)
                .onPositive { dialog, _ ->
                    presenter.onExpenseTypeSelected(dialog.selectedIndex)
                }.build()
    }

    /**
     * Returning true tells MaterialDialogs to accept the radio choice. The actual handling happens
     * in onPositive through selectedIndex.
     */
    object ItemSelectionListener: MaterialDialog.ListCallbackSingleChoice{
        override fun onSelection(dialog: MaterialDialog, itemView: View?, which: Int, text: CharSequence?): Boolean {
            return true
        }
    }

    /**
     * Stateless singleton, so the same instance can serve any map.
     */
    object MapToolbarDisabler : OnMapReadyCallback{
        override fun onMapReady(map: GoogleMap) {
            map.uiSettings.isMapToolbarEnabled = false
        }
    }

    /**
     * If the style fails to load, the error is wrapped with its localized message and sent to the
     * crash reporter instead of propagating, and the map keeps its default look.
     */
    private var mapStyleCallback = OnMapReadyCallback {
        try{
            it.setMapStyle(MapStyleOptions.loadRawResourceStyle(this@TripsDetailActivity, MapStyleResources.map_style))
        }catch (ex: Exception){
            val exception = Exception("Exception trying to set map style in trips list ${ex.localizedMessage}")
            ServiceLocator.instance().crashReporter().recordException(exception)
        }
    }

    /**
     * Shared by showMarker, showStartPoint and showEndPoint, which differ only in drawable id. The
     * two padding dimensions are passed in the size argument positions of addMarker.
     */
    private fun addMarkerAt(lat: Double, lng: Double, drawableId: Int){
        activeMapView.getMapAsync { map ->
            MapPinHelper.addMarker(bitmapCache,
                map,
                LatLng(lat, lng),
                drawableId,
                mapPaddingEndPx,
                mapPaddingStartPx,
                this@TripsDetailActivity
            )
        }
    }

    /**
     * The analytics context and screen name use the same identifier string.
     */
    override val analyticsContext = "Trips_Details"

    override val screenName = "Trips_Details"

}
