/*
 * Shows a card for the selected map item, switching between a station row and a
 * quick-service-restaurant row inside a shared container, and passes station changes to a
 * presenter. A layout listener writes the container's height into a view model taken from the
 * enclosing lifecycle owner, and the show and hide animators read that height back. The presenter
 * must be assigned before setMapRowListener, the quick report toggles or notifyPresenterStation
 * are called.
 */
package com.solbetor.mobile.station.ui.map.stationcard

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.solbetor.mobile.common.entities.QuickServiceRestaurant
import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.common.utils.hideView
import com.solbetor.mobile.common.utils.showView
import com.solbetor.mobile.station.R
import com.solbetor.mobile.station.ui.list.rows.station.qsr.QSRMapRow
import com.solbetor.mobile.station.ui.list.rows.station.station.StationMapRow
import unnamed.AnalyticsSource
import unnamed.StationMapRowListener
import unnamed.ViewBinder
import unnamed.ViewModelDelegate

internal class StationCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle), StationCardDelegate, ViewModelDelegate {

    /**
     * Created lazily on first use through getViewModel below, so the view must already sit under a
     * lifecycle owner when it is first read.
     */
    private val viewModel: StationCardViewModel by lazy { getViewModel(StationCardViewModel::class.java) as StationCardViewModel }
    /**
     * Builds a new, unstarted animator on every read that moves the container down by its recorded
     * height: with y = 400 and a height of 120, translationY runs from 400 to 520. A null height
     * counts as 0 and gives no movement.
     */
    private val hideMapAnimator: Animator
        get() {
            return ObjectAnimator.ofInt(
                findViewById<FrameLayout>(R.id.mapRowContainer), "translationY",
                findViewById<FrameLayout>(R.id.mapRowContainer).y.toInt(),
                findViewById<FrameLayout>(R.id.mapRowContainer).y.toInt() + (viewModel.mapRowContainerHeight.value
                    ?: 0)
            )
        }
    /**
     * Also new on every read and runs the other way: translationY goes from the recorded height to
     * the container's current y, so a height of 120 and y = 400 runs from 120 to 400.
     */
    private val showMapAnimator: Animator
        get() {
            return ObjectAnimator.ofInt(
                findViewById<FrameLayout>(R.id.mapRowContainer),
                "translationY",
                viewModel.mapRowContainerHeight.value ?: 0,
                findViewById<FrameLayout>(R.id.mapRowContainer).y.toInt()
            )
        }

    // Keeps the view model up to date with the height of the map row container
    private val layoutChangeListener = View.OnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ -> viewModel.mapRowContainerHeight.value = bottom - top }

    /**
     * Not set by this class; any method that calls it before assignment throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var presenter: StationCardPresenter

    /**
     * Works only when the hosting context implements AnalyticsSource; otherwise reading it throws
     * ClassCastException.
     */
    val analyticsSource: AnalyticsSource
        get() = context as AnalyticsSource

    /**
     * Inflation has to run first so the binder and the listener registration can find
     * mapRowContainer in the inflated tree.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.station_card, this, true)
        ViewBinder.bind(this)
        // From here on, each layout pass of the container stores bottom minus top in the view
        // model, so top 0 and bottom 120 stores 120; unbindListeners removes the listener again.
        findViewById<FrameLayout>(R.id.mapRowContainer).addOnLayoutChangeListener(layoutChangeListener)
    }

    /**
     * Delegates to the nearest lifecycle owner, which must itself implement ViewModelDelegate, so
     * the card shares that owner's view model instances.
     */
    override fun <T : ViewModel> getViewModel(clazz: Class<T>): ViewModel =
        (ViewUtils.getLifecycleOwner(this) as ViewModelDelegate).getViewModel(clazz)

    override fun <T : ViewModel> getViewModelFromFactory(clazz: Class<T>, factory: ViewModelProvider.Factory): ViewModel =
        (ViewUtils.getLifecycleOwner(this) as ViewModelDelegate).getViewModelFromFactory(clazz, factory)

    override fun showQuickServiceRestaurant(qsr: QuickServiceRestaurant) = findViewById<QSRMapRow>(R.id.qsrMapRow).bind(qsr)

    override fun hide() = hideView()

    override fun show() = showView()

    override fun showQuickServiceMap() {
        findViewById<StationMapRow>(R.id.stationMapRow).hideView()
        findViewById<QSRMapRow>(R.id.qsrMapRow).showView()
    }

    override fun showStation(station: Station) {
        findViewById<StationMapRow>(R.id.stationMapRow).bindReportedStation(station, false, 0)
        // Moves the card to the top of its parent's drawing order so it draws over its siblings.
        bringToFront()
    }

    override fun showStationMap() {
        findViewById<StationMapRow>(R.id.stationMapRow).showView()
        findViewById<QSRMapRow>(R.id.qsrMapRow).hideView()
    }

    /**
     * Changes the Station object in place before handing it to the presenter, so the caller's
     * instance also sees the new flags.
     */
    fun hideQuickReport(station: Station) {
        station.disableQuickReport()
        station.setHasQuickReportRow(false)
        notifyPresenterStation(station)
    }

    fun showQuickReport(station: Station) {
        station.enableQuickReport()
        station.setHasQuickReportRow(true)
        notifyPresenterStation(station)
    }

    fun setMapRowListener(listener: StationMapRowListener) {
        findViewById<StationMapRow>(R.id.stationMapRow).setStationMapRowListener(listener)
        findViewById<QSRMapRow>(R.id.qsrMapRow).setStationMapRowListener(listener)
        // Runs only after both rows hold the listener, so the presenter can rely on it being set.
        presenter.onListenerSet()
    }

    fun unbindListeners() {
        findViewById<StationMapRow>(R.id.stationMapRow).setStationMapRowListener(null)
        findViewById<QSRMapRow>(R.id.qsrMapRow).setStationMapRowListener(null)
        // After this the stored height stops updating and both animators use the last recorded
        // value.
        findViewById<FrameLayout>(R.id.mapRowContainer).removeOnLayoutChangeListener(layoutChangeListener)
    }

    fun showStationWithPoints(station: Station, awardedPoints: Int) {
        // Unlike showStation, passes true with the awarded points and does not bring the card to
        // the front.
        findViewById<StationMapRow>(R.id.stationMapRow).bindReportedStation(station, true, awardedPoints)
    }

    fun notifyPresenterStation(station: Station) = presenter.onStationChanged(station)
}
