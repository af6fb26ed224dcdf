/*
 * Buffers ad tracking events and sends them in batches when a Handler-posted discharge runs.
 * First-party requests are deduplicated by hash within the current batch and sent together as one
 * AdTrackingQuery. Third-party impressions are grouped by position and later expanded into URLs
 * that are sent one by one. A discharge is posted at once for instant event types or a full list,
 * and with a delay by onPause; onResume cancels a pending one. Each send copies and clears its
 * buffer under that buffer's lock.
 */
package com.solbetor.mobile.ads.tracking

import android.os.Handler

import com.solbetor.mobile.common.di.ImpressionTracker
import com.solbetor.mobile.common.di.ImpressionType
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.entities.requests.v2.AdTrackingRequest

import io.reactivex.rxjava3.core.Observable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashSet
import java.util.Locale
import java.util.TimeZone

import unnamed.AdTrackingQuery
import unnamed.EventDetailsMap
import io.reactivex.rxjava3.schedulers.Schedulers

enum class GbAdTracker : ImpressionTracker {
    INSTANCE;

    // Event types that are sent right away instead of waiting for the discharge timer
    private val INSTANT_FIRE_EVENTS = intArrayOf(102, 101)
    private val DISCHARGE_TIMER_MS = 3500L
    /**
     * The list flushes once its size exceeds this, so the 21st queued request triggers a
     * discharge.
     */
    private val MAX_AD_VIEWS = 20

    /**
     * The no-argument constructor binds to the looper of the thread that first touches INSTANCE,
     * so that thread needs a Looper, and discharges run on it.
     */
    private val handler: Handler = Handler()
    private val dischargeTimerRunnable = Runnable {
        discharge()
    }

    private val firstPartyLock: Any = Any()
    /**
     * Hashes of first-party requests already queued in this batch. beginNewBatch clears them, so
     * an identical request is accepted again after a send.
     */
    private val currentFirstPartyBatchHashes: HashSet<String> = HashSet()
    private val firstPartyAdTrackingList: ArrayList<AdTrackingRequest> = arrayListOf()

    private val thirdPartyLock: Any = Any()
    /**
     * Groups third-party impressions by position. Equal WsListAdImpression records collapse inside
     * a set, so identical ones stamped with the same time string count once.
     */
    private var thirdPartyTrackingMap: MutableMap<Int, MutableSet<WsListAdImpression>> = EventDetailsMap<Int, MutableSet<WsListAdImpression>>()
    /**
     * Seconds run straight into milliseconds, in UTC, so 05 s and 42 ms print as 0542. The format
     * is used only inside thirdPartyLock in addThirdPartyTracking.
     */
    private val sdf: SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssSS", Locale.ENGLISH).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

    private fun addFirstPartyTracking(adTrackingRequestObject: AdTrackingRequest) {
        synchronized(currentFirstPartyBatchHashes) {
            val hash = adTrackingRequestObject.generateHash()
            if (hash in currentFirstPartyBatchHashes) {
                return
            }
            currentFirstPartyBatchHashes.add(hash)
        }
        synchronized(firstPartyLock) {
            firstPartyAdTrackingList.add(adTrackingRequestObject)
        }
        if (shouldFireEvents(adTrackingRequestObject.eventType)) {
            // Posting instead of calling discharge directly runs it later on the handler's thread,
            // and removing first leaves a single pending run.
            handler.removeCallbacks(dischargeTimerRunnable)
            handler.post(dischargeTimerRunnable)
        }
    }

    private fun addThirdPartyTracking(
        adId: Int,
        impressionUrls: List<String>,
        position: Int,
        impressionType: ImpressionType
    ) {
        synchronized(thirdPartyLock) {
            val set: MutableSet<WsListAdImpression> = thirdPartyTrackingMap[position] ?: HashSet()
            set.add(
                WsListAdImpression(
                    sdf.format(Date()),
                    adId,
                    impressionUrls,
                    position,
                    impressionType
                )
            )
            thirdPartyTrackingMap.put(position, set)
        }
    }

    /**
     * Moves the set references into a new map and clears the original, so later adds start new
     * sets instead of touching ones already being sent.
     */
    private fun deepCopyAndClearThirdPartyMap(): Map<Int, Set<WsListAdImpression>> = synchronized(thirdPartyLock) {
        val tempMap: MutableMap<Int, Set<WsListAdImpression>> = EventDetailsMap<Int, Set<WsListAdImpression>>()
        for (key in thirdPartyTrackingMap.keys) {
            tempMap[key] = thirdPartyTrackingMap[key] ?: continue
        }
        thirdPartyTrackingMap.clear()
        tempMap
    }

    private fun discharge() {
        sendFirstParty()
        sendThirdParty()
    }

    private fun sendFirstParty() {
        synchronized(firstPartyLock) {
            val adTrackingList: List<AdTrackingRequest> = ArrayList(firstPartyAdTrackingList)
            firstPartyAdTrackingList.clear()
            if (adTrackingList.isNotEmpty()) {
                // beginNewBatch posts another discharge. That run finds the list empty, skips this
                // branch and so does not post again.
                beginNewBatch()
                AdTrackingQuery(
                    adTrackingList,
                    ServiceLocator.component().locationManager(),
                    ServiceLocator.component().dataManagerDelegate(),
                    ServiceLocator.component().networkUtils()
                ).execute().subscribeOn(Schedulers.io()).subscribe(NoOpResultConsumer.instance)
            }
        }
    }

    private fun sendThirdParty() {
        val tempMap = deepCopyAndClearThirdPartyMap()
        // Keys are emitted on a computation thread and expanded to each position's impressions.
        // The impressions pass AdImpressionMapper's list-ad tracking and are expanded to their
        // URLs, which are delivered on an io thread to a new observer per call.
        Observable.fromIterable(tempMap.keys)
            .subscribeOn(Schedulers.computation())
            .flatMap(SetFlattener(tempMap))
            .flatMap(AdImpressionMapper.instance)
            .flatMapIterable(ImpressionUrlExtractor.instance)
            .observeOn(Schedulers.io())
            .subscribe(ImpressionUrlObserver())
    }

    private fun shouldFireEvents(type: Int): Boolean =
        INSTANT_FIRE_EVENTS.contains(type) || firstPartyAdTrackingList.size > MAX_AD_VIEWS

    override fun addAd(adId: Int, impressionUrls: List<String>, position: Int, impressionType: ImpressionType) {
        addThirdPartyTracking(adId, impressionUrls, position, impressionType)
        // Banner impressions are sent at once, which also flushes every other pending third-party
        // impression.
        if (impressionType == ImpressionType.BANNER_IMPRESSION) {
            sendThirdParty()
        }
    }

    fun beginNewBatch() {
        handler.removeCallbacks(dischargeTimerRunnable)
        handler.post(dischargeTimerRunnable)
        synchronized(currentFirstPartyBatchHashes) { currentFirstPartyBatchHashes.clear() }
    }

    fun onPause() {
        handler.removeCallbacks(dischargeTimerRunnable)
        handler.postDelayed(dischargeTimerRunnable, DISCHARGE_TIMER_MS)
    }

    override fun onResume() {
        // Cancels a pending discharge, so queued events wait for the next trigger.
        handler.removeCallbacks(dischargeTimerRunnable)
    }

    fun addAd(type: Int, adId: Int, venueId: Int, userLocation: GPSLocation) {
        val request: AdTrackingRequest = AdTrackingRequest.newRequest(type, adId, venueId, userLocation)
        addFirstPartyTracking(request)
    }

    fun addAd(type: Int, venueId: Int, userLocation: GPSLocation) {
        val request: AdTrackingRequest = AdTrackingRequest.newRequest(type, 0, venueId, userLocation)
        addFirstPartyTracking(request)
    }

    data class WsListAdImpression(
        val date: String,
        val listAdID: Int,
        val impressionUrls: List<String>,
        val stationId: Int,
        val impressionType: ImpressionType
    )
}
