/*
 * Renders a station's emergency status section with power, fuel and diesel rows, each made of an
 * icon, a status text, a reporter name and a report time, and forwards taps on its report, share
 * and history buttons to the presenter. The overridden delegate methods are what change the rows:
 * the update methods fill in reporter, price-source icon and relative time, the state methods
 * reveal a row's four views and set its icon and color, and the placeholder methods overwrite
 * reporter and time text. The three click subscriptions made in init share one
 * CompositeDisposable, and destroy ends all of them.
 */
package com.solbetor.mobile.station.ui.details.station.emergency

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import com.solbetor.mobile.common.entities.PriceSourceStamp
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.AnimatorHelper
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.DrawableRes
import com.solbetor.mobile.station.StationColors
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.StringRes
import com.solbetor.ui.StationUiUtils
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.threeten.bp.Instant
import org.threeten.bp.OffsetDateTime
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.ViewBinder
import unnamed.addTo
import unnamed.clicks

class EmergencySectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), EmergencySectionDelegate, DefaultLifecycleObserver, AnalyticsSource {

    /**
     * Holds the three button click subscriptions made in init; once destroy disposes it, anything
     * added later is disposed straight away.
     */
    private val disposables = CompositeDisposable()

    /**
     * Both analytics values are this same literal, so this section reports Station_Details as both
     * its screen and its context.
     */
    override val screenName: String = "Station_Details"

    override val analyticsContext: String = screenName

    /**
     * Read only inside the click handlers, so injection may finish after construction, but a tap
     * that arrives before it is set throws UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var presenter: EmergencySectionPresenter

    /**
     * Supplies the price-source icon resource shown beside each reporter name.
     */
    @Inject
    lateinit var stationUIUtils: StationUiUtils

    init {
        // Inflating with attachToRoot true puts the layout's views under this LinearLayout, which
        // every later findViewById relies on, so it must run before the button subscriptions
        // below.
        LayoutInflater.from(context).inflate(StationLayouts.view_emergency_section, this, true)
        ViewBinder.bind(this)

        // Repeated taps within 300 ms are ignored
        RxUtils.wrapObservable(findViewById<StyledAppCompatButton>(StationIds.reportFuelOrPowerButton)
            .clicks())
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe { presenter.onReportClicked() }
            .addTo(disposables)

        // Throttled like the report button: taps at 0, 120 and 350 ms call onShareClicked at 0 and
        // 350 ms, because the window opened at 0 closes at 300.
        RxUtils.wrapObservable(findViewById<StyledAppCompatButton>(StationIds.shareStationStatusButton)
            .clicks())
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe { presenter.onShareClicked() }
            .addTo(disposables)

        // Each button keeps its own throttle window, so a share tap followed quickly by a history
        // tap still fires both.
        RxUtils.wrapObservable(findViewById<StyledAppCompatButton>(StationIds.stationStatusHistoryButton)
            .clicks())
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe { presenter.onHistoryClicked() }
            .addTo(disposables)
    }

    /**
     * Ends all three click subscriptions at once; after this, button taps no longer reach the
     * presenter.
     */
    override fun destroy() {
        disposables.dispose()
    }

    /**
     * Hides the section as one unit; the child rows keep whatever text, icons and visibility the
     * other calls last set.
     */
    override fun hideLayoutUpdate() {
        ViewUtils.hideView(this)
    }

    override fun refreshLayout() {
        ViewUtils.showView(this)
    }

    /**
     * Sets memberId as the reporter text with the price-source icon on its left, where 0 leaves
     * the top, right and bottom empty. It then writes the report time relative to now: with
     * SECOND_IN_MILLIS resolution, a report 90 s old shows as 1 minute ago. The text is not
     * refreshed afterwards, so it grows stale until the next call.
     */
    override fun updateFuelStatus(memberId: String, time: OffsetDateTime, priceSourceStamp: PriceSourceStamp) {
        findViewById<TypeFaceTextView>(StationIds.fuelStatusReporterTextView)
            .text = memberId
        findViewById<TypeFaceTextView>(StationIds.fuelStatusReporterTextView).setCompoundDrawablesWithIntrinsicBounds(
            stationUIUtils.getPriceSourceIcon(priceSourceStamp),
            0,
            0,
            0
        )
        // A time later than now produces the future form, such as In 5 minutes, rather than
        // failing.
        val timeAgoString = DateUtils.getRelativeTimeSpanString(time.toInstant().toEpochMilli(),
            Instant.now().toEpochMilli(), DateUtils.SECOND_IN_MILLIS
        )
        findViewById<TypeFaceTextView>(StationIds.fuelStatusReportedTimeTextView)
            .text = timeAgoString
    }

    /**
     * Follows the same steps as updateFuelStatus on the diesel reporter and time views; visibility
     * is not changed here.
     */
    override fun updateDieselStatus(memberId: String, time: OffsetDateTime, priceSourceStamp: PriceSourceStamp) {
        findViewById<TypeFaceTextView>(StationIds.dieselStatusReporterTextView)
            .text = memberId
        findViewById<TextView>(StationIds.dieselStatusReporterTextView)
            .setCompoundDrawablesWithIntrinsicBounds(stationUIUtils.getPriceSourceIcon(priceSourceStamp), 0, 0, 0)
        val timeAgoString = DateUtils.getRelativeTimeSpanString(time.toInstant().toEpochMilli(),
            Instant.now().toEpochMilli(), DateUtils.SECOND_IN_MILLIS
        )
        findViewById<TextView>(StationIds.dieselStatusReportedTimeTextView)
            .text = timeAgoString
    }

    /**
     * Follows the same steps for the power row; only text and icon change, so revealing the row is
     * left to the power state methods.
     */
    override fun updatePowerStatus(memberId: String, time: OffsetDateTime, priceSourceStamp: PriceSourceStamp) {
        findViewById<TypeFaceTextView>(StationIds.powerStatusReporterTextView)
            .text = memberId
        findViewById<TextView>(StationIds.powerStatusReporterTextView).setCompoundDrawablesWithIntrinsicBounds(stationUIUtils.getPriceSourceIcon(priceSourceStamp), 0, 0, 0)
        val timeAgoString = DateUtils.getRelativeTimeSpanString(time.toInstant().toEpochMilli(),
            Instant.now().toEpochMilli(), DateUtils.SECOND_IN_MILLIS
        )
        findViewById<TextView>(StationIds.powerStatusReportedTimeTextView)
            .text = timeAgoString
    }

    /**
     * Reveals all four power views, then sets the power unavailable icon and the unavailable
     * color; the status text's wording is left as it is.
     */
    override fun showPowerWarningState() {
        AnimatorHelper.showViews(findViewById(StationIds.powerStatusImageView),
            findViewById(StationIds.powerStatusTextView),
            findViewById(StationIds.powerStatusReporterTextView),
            findViewById(StationIds.powerStatusReportedTimeTextView)
        )
        findViewById<ImageView>(StationIds.powerStatusImageView).setImageDrawable(ContextCompat.getDrawable(context,
            DrawableRes.ic_power_unavailable
        ))
        findViewById<TypeFaceTextView>(StationIds.powerStatusTextView)
            .setTextColor(ContextCompat.getColor(context,
                StationColors.status_unavailable
            ))
    }

    /**
     * Reveals the four power views with the power available icon and the available color.
     */
    override fun showPowerOkState() {
        AnimatorHelper.showViews(findViewById(StationIds.powerStatusImageView),
            findViewById(StationIds.powerStatusTextView),
            findViewById(StationIds.powerStatusReporterTextView),
            findViewById(StationIds.powerStatusReportedTimeTextView)
        )
        findViewById<ImageView>(StationIds.powerStatusImageView).setImageDrawable(ContextCompat.getDrawable(context,
            DrawableRes.ic_power_available
        ))
        findViewById<TypeFaceTextView>(StationIds.powerStatusTextView)
            .setTextColor(ContextCompat.getColor(context,
                StationColors.status_available
            ))
    }

    /**
     * Overwrites reporter and time with fixed placeholder strings; the compound icon set by
     * updatePowerStatus is left in place.
     */
    override fun showPowerPlaceholderText() {
        findViewById<TextView>(StationIds.powerStatusReporterTextView)
            .setText(StringRes.emergency_status_no_reporter)
        findViewById<TextView>(StationIds.powerStatusReportedTimeTextView)
            .setText(StringRes.emergency_status_no_report_time)
    }

    /**
     * Reveals the four fuel views and applies ic_fuel_available with the available color.
     */
    override fun showFuelWarningState() {
        AnimatorHelper.showViews(findViewById(StationIds.fuelStatusImageView),
            findViewById(StationIds.fuelStatusTextView),
            findViewById(StationIds.fuelStatusReporterTextView),
            findViewById(StationIds.fuelStatusReportedTimeTextView)
        )
        findViewById<ImageView>(StationIds.fuelStatusImageView).setImageDrawable(ContextCompat.getDrawable(context,
            DrawableRes.ic_fuel_available
        ))
        findViewById<TypeFaceTextView>(StationIds.fuelStatusTextView)
            .setTextColor(ContextCompat.getColor(context,
                StationColors.status_available
            ))
    }

    /**
     * Works on the diesel row: it reveals its four views and sets the diesel available icon and
     * the available color.
     */
    override fun showFuelGoodState() {
        AnimatorHelper.showViews(findViewById(StationIds.dieselStatusImageView),
            findViewById(StationIds.dieselStatusTextView),
            findViewById(StationIds.dieselStatusReporterTextView),
            findViewById(StationIds.dieselStatusReportedTimeTextView)
        )
        findViewById<ImageView>(StationIds.dieselStatusImageView).setImageDrawable(ContextCompat.getDrawable(context,
            DrawableRes.ic_diesel_available
        ))
        findViewById<TypeFaceTextView>(StationIds.dieselStatusTextView)
            .setTextColor(ContextCompat.getColor(context,
                StationColors.status_available
            ))
    }

    /**
     * Works on the diesel row, revealing its four views with the diesel unavailable icon and the
     * unavailable color.
     */
    override fun showFuelUnknownState() {
        AnimatorHelper.showViews(findViewById(StationIds.dieselStatusImageView),
            findViewById(StationIds.dieselStatusTextView),
            findViewById(StationIds.dieselStatusReporterTextView),
            findViewById(StationIds.dieselStatusReportedTimeTextView)
        )
        findViewById<ImageView>(StationIds.dieselStatusImageView).setImageDrawable(ContextCompat.getDrawable(context,
            DrawableRes.ic_diesel_unavailable
        ))
        findViewById<TypeFaceTextView>(StationIds.dieselStatusTextView)
            .setTextColor(ContextCompat.getColor(context,
                StationColors.status_unavailable
            ))
    }

    /**
     * Reveals the four fuel views with the fuel unavailable icon and the unavailable color.
     */
    override fun showFuelUnavailableState() {
        AnimatorHelper.showViews(findViewById(StationIds.fuelStatusImageView),
            findViewById(StationIds.fuelStatusTextView),
            findViewById(StationIds.fuelStatusReporterTextView),
            findViewById(StationIds.fuelStatusReportedTimeTextView)
        )
        findViewById<ImageView>(StationIds.fuelStatusImageView).setImageDrawable(ContextCompat.getDrawable(context,
            DrawableRes.ic_fuel_unavailable
        ))
        findViewById<TypeFaceTextView>(StationIds.fuelStatusTextView)
            .setTextColor(ContextCompat.getColor(context,
                StationColors.status_unavailable
            ))
    }

    /**
     * Hides the four diesel views through AnimatorHelper; the fuel and power rows are not touched.
     */
    override fun hideFuelStatusViews() {
        AnimatorHelper.hideViews(findViewById(StationIds.dieselStatusImageView),
            findViewById(StationIds.dieselStatusTextView),
            findViewById(StationIds.dieselStatusReporterTextView),
            findViewById(StationIds.dieselStatusReportedTimeTextView)
        )
    }

    /**
     * Replaces the fuel reporter and time text with placeholders; the reporter's icon and the
     * row's visibility are not changed.
     */
    override fun setFuelPlaceholderText() {
        findViewById<TextView>(StationIds.fuelStatusReporterTextView).setText(StringRes.emergency_status_no_reporter)
        findViewById<TextView>(StationIds.fuelStatusReportedTimeTextView).setText(StringRes.emergency_status_no_report_time)
    }

    /**
     * Replaces the diesel reporter and time text with placeholders, leaving the icon and
     * visibility as they were.
     */
    override fun setDieselPlaceholderText() {
        findViewById<TextView>(StationIds.dieselStatusReporterTextView).setText(StringRes.emergency_status_no_reporter)
        findViewById<TextView>(StationIds.dieselStatusReportedTimeTextView).setText(StringRes.emergency_status_no_report_time)
    }

    /**
     * Callbacks that each receive the WsStation they concern; onStationShared also carries a
     * memberId.
     */
    interface StationActions {
        fun onStationSelected(toStation: WsStation)
        fun onStationShared(memberId: String, station: WsStation)
        fun onStationClosed(station: WsStation)
    }
}
