package com.solbetor.mobile.station.ui.list.rows.station.station

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat

import com.solbetor.mobile.ads.tracking.GbAdTracker
import com.solbetor.mobile.common.di.ImpressionType
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.entities.responses.v2.WsListAd
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsMoatImpressionTracking
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.StationDrawables

import unnamed.AnalyticsDelegate
import unnamed.DisposableBag
import unnamed.ViewBinder

/**
 * Subclasses draw the ad in renderContent(). dataManageDelegate must be assigned before a
 * first-seen impression is tracked, or reading it throws.
 */
abstract class StationListAdRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageButton(context, attrs, defStyle) {

    lateinit var analyticsDelegate: AnalyticsDelegate

    lateinit var dataManageDelegate: DataManagerDelegate

    protected var wsStation: WsStation? = null
    protected var ad: WsListAd? = null
    protected var stationId: Int = 0
    protected var userLocation: GPSLocation? = null

    private var listener: Listener? = null

    open var badgeBackgroundDrawable: Drawable? =
        ContextCompat.getDrawable(context, StationDrawables.adBadgeBackground)

    private val disposables = DisposableBag()

    init {
        ViewBinder.bind(this)
        scaleType = ImageView.ScaleType.CENTER
        background = badgeBackgroundDrawable
        ViewUtils.bindClick(this, disposables, ::onClick)
    }

    /**
     * Does nothing unless both an ad and a station are bound. Impression URLs fire on every call.
     * Only the first call per ad id on a station reports onAdImpressed and Moat, and later calls
     * report onAdSeen.
     */
    private fun trackImpression() {
        ad?.let { wsListAd ->
            wsStation?.let { wsStation ->
                GbAdTracker.INSTANCE.addAd(
                    wsListAd.id,
                    wsListAd.impressionTrackingUrls,
                    stationId,
                    ImpressionType.LIST_AD_IMPRESSION
                )
                if (!wsStation.isBadgeAdAlreadyInSeenList(wsListAd.id)) {
                    listener?.onAdImpressed(wsListAd.id)
                    val moatImpressionTracking = dataManageDelegate.getMoatTracking()
                    // Without Moat settings the Moat callback is skipped, but the ad is still
                    // marked seen below.
                    moatImpressionTracking?.let { moatImpressionTracking ->
                        listener?.onMoatTracking(
                            moatImpressionTracking,
                            wsListAd.id,
                            wsListAd.internalName(),
                            stationId
                        )
                    }
                    // Marked after the listener calls, so if a listener throws, the ad stays
                    // unseen and the next call repeats them.
                    wsStation.updateAdIdToSeenList(wsListAd.id)
                } else {
                    listener?.onAdSeen(stationId)
                }
            }
        }
    }

    /**
     * Calls back once for every entry equal to stationId, so duplicate entries give duplicate
     * callbacks. Null entries are skipped. Nothing happens until an ad, location and listener are
     * set.
     */
    fun onClick() {
        ad?.let { wsListAd ->
            if (wsListAd.positions != null) {
                for (position in wsListAd.positions) {
                    position?.let {
                        if (stationId == it) {
                            userLocation?.let { gpsLocation ->
                                listener?.onAdPositionClicked(wsListAd, it, gpsLocation)
                            }
                        }
                    }
                }
            }
        }
    }

    open fun bindAd(
        ad: WsListAd?,
        station: WsStation,
        userLocation: GPSLocation,
        shouldtrackImpression: Boolean
    ) {
        // A null ad leaves the previous ad, station and location in place for clicks and later
        // tracking.
        if (ad == null) return
        this.ad = ad
        stationId = station.id
        this.userLocation = userLocation
        wsStation = station

        // Restored on every bind before renderContent() runs, so each bind starts from the badge
        // background.
        background = badgeBackgroundDrawable

        renderContent()

        // Runs last because trackImpression() reads the fields assigned above.
        if (shouldtrackImpression) trackImpression()
    }

    protected abstract fun renderContent()

    /**
     * Only one listener is held, and setting another replaces it.
     */
    fun setListener(listener: Listener) {
        this.listener = listener
    }

    interface Listener {
        /**
         * Notify the listener that an ad has been "seen" by the user. This is a "soft" version of the concept of
         * impression. The ad has been placed in the view hierachy, but it might have not been drawn/viewable
         * immediately to the user.
         *
         * @param stationId id of the station whose ad has been seen
         */
        fun onAdSeen(stationId: Int) {
        }

        /**
         * Notify the listener that an ad has been "impressed" to the user. This is a "strong" version of the concept
         * of impressed. At this time, the view of the ad has been rendered and ready for user interaction if
         * necessary.
         *
         * @param adId id of the ad that has been "impressed"
         */
        fun onAdImpressed(adId: Int) {
        }

        /**
         * Notify the listener that an ad is ready for the Moat tracking
         *
         * @param wsMoatImpressionTracking WsMoatImpressionTracking object
         * @param adId ad id of the ad that is impressed
         * @param internalName of the ad
         * @param stationId of the station being impressed
         */
        fun onMoatTracking(
            wsMoatImpressionTracking: WsMoatImpressionTracking,
            adId: Int,
            internalName: String,
            stationId: Int
        ) {
        }

        fun onAdPositionClicked(ad: WsListAd?, position: Int, userLocation: GPSLocation)
    }
}
