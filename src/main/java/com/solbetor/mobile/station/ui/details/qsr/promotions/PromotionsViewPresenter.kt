/*
 * Drives the promotions carousel and the selected (primary) promotion on a venue details screen,
 * and records ad impressions, tracking pixels and analytics for them. The presenter adds itself as
 * a lifecycle observer when built. On create it subscribes to the promotion list and the selected
 * promotion in PromotionsViewModel, and all drawing goes through the PromotionsContract delegate.
 * Click methods find the promotion by its list index, then run the shared click listener.
 * Impressions are held back by two flags: isHasBeenSeen on each promotion and adTracked on the
 * view model. Nearly every path does nothing until the venue position is set.
 */
package com.solbetor.mobile.station.ui.details.qsr.promotions

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.ads.tracking.GbAdTracker
import com.solbetor.mobile.analytics.events.QSRCarouselAdOpenedEvent
import com.solbetor.mobile.analytics.events.QSRPrimaryAdOpenedEvent
import com.solbetor.mobile.analytics.events.StationCarouselAdOpenedEvent
import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.di.TrackingPixelQuery
import com.solbetor.mobile.common.entities.responses.v3.WsPromotion
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.utils.CollectionUtils
import com.solbetor.mobile.common.utils.StringUtils
import com.solbetor.mobile.station.ui.details.models.VenueType
import com.solbetor.mobile.station.ui.details.viewmodels.PromotionsViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.StationViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.VenueViewModel
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.ViewModelDelegate

class PromotionsViewPresenter(
    private val delegate: PromotionsContract,
    private val viewModelDelegate: ViewModelDelegate,
    private val lifecycleOwner: LifecycleOwner,
    private val locationManagerDelegate: LocationManager2,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    private val trackingPixelQueryDelegate: TrackingPixelQuery,
    private val deepLinkDelegate: DeepLinkDelegate
) : DefaultLifecycleObserver {

    /**
     * The view models are lazy, so they are fetched on first use and not during construction. The
     * cast assumes the delegate returns an instance of the requested class.
     */
    private val promotionsViewModel by lazy { viewModelDelegate.getViewModel(PromotionsViewModel::class.java) as PromotionsViewModel }
    private val venueViewModel by lazy { viewModelDelegate.getViewModel(VenueViewModel::class.java) as VenueViewModel }
    private val stationViewModel by lazy { viewModelDelegate.getViewModel(StationViewModel::class.java) as StationViewModel }

    /**
     * The public click methods and selectPromotion all use this one listener, so impression and
     * pixel rules live in a single place.
     */
    private val promotionClickListener by lazy {
        object : PromotionsView.PromotionClickListener {
            override fun onPromotionDetailsClick(promotion: WsPromotion) {
                // A details click is ignored while the venue position is unknown, so it records
                // nothing and opens no link.
                val venueId = venueViewModel.position.value ?: return
                trackCarouselOpened(promotion, venueId)
                trackPixelUrl(promotion.clickTrackingUrl)
                if (!StringUtils.isNullOrEmpty(promotion.linkUrl)) {
                    delegate.openDeepLink(promotion.linkUrl, deepLinkDelegate)
                }
            }

            override fun onPromotionClick(promotion: WsPromotion) {
                val venueId = venueViewModel.position.value ?: return
                // Impressions and view pixels fire only while isHasBeenSeen is false. Callers set
                // the flag only after this call returns, so each promotion object is counted once.
                if (!promotion.isHasBeenSeen) {
                    trackAdForVenue(promotion, venueId)
                    if (!CollectionUtils.isNullOrEmpty(promotion.viewTrackingPixelUrls)) {
                        for (url in promotion.viewTrackingPixelUrls) {
                            trackingPixelQueryDelegate.trackPixel(url)
                        }
                    }
                }
            }
        }
    }

    init {
        // Registering in init means onCreate, and with it the observer setup, runs once the owner
        // reaches CREATED. If the owner is already past that state, the lifecycle library delivers
        // the missed events.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun observeSelectedPromotion() {
        promotionsViewModel.selectedPromotion.observe(lifecycleOwner, Observer { promotion ->
            promotion ?: return@Observer
            val venueId = venueViewModel.position.value ?: return@Observer
            delegate.loadPromotionImage(promotion, venueViewModel.position.value)
            // adTracked lives in the view model, so the selected promotion's impression and view
            // pixels are recorded once. The shown code never resets it, so later re-emissions or
            // re-selections do not count again.
            if (!promotionsViewModel.adTracked) {
                promotionsViewModel.adTracked = true
                val type = PromotionsView.getSecondaryAdSlot(2)
                GbAdTracker.INSTANCE.addAd(type, promotion.id, venueId, locationManagerDelegate.lastLocation)
                promotion.viewTrackingPixelUrls?.takeIf { it.size > 0 }?.forEach {
                    trackPixelUrl(it)
                }
            }
        })
    }

    private fun observePromotions() {
        promotionsViewModel.promotions.observe(lifecycleOwner, Observer { promotions ->
            val venueId = venueViewModel.position.value ?: return@Observer
            val venueType = venueViewModel.venueType.value
            // Filtering must run before the view state and rendering because it changes the list
            // in place. For example, a STATION list [A, B, C] with nothing selected makes A the
            // selected promotion, removes A, and leaves the carousel [B, C]. A single-promotion
            // list becomes empty, so the view is hidden.
            filterSelectedPromotion(promotions, venueType)
            updateViewState(promotions, venueType)
            when (venueType) {
                VenueType.QSR -> {
                    renderPromotions(promotions, venueId, 2)
                }
                VenueType.STATION -> {
                    renderPromotions(promotions, venueId, 1)
                }
                // With no venue type, visibility is still updated but no carousel is drawn.
                null -> {}
            }
        })
    }

    private fun selectPromotion(index: Int) {
        // Only a null list returns early, and an index out of range throws. The list here is the
        // same object the observer filtered, so indexes match what was rendered.
        val promotion = promotionsViewModel.promotions.value?.get(index) ?: return
        promotionClickListener.onPromotionClick(promotion)
        delegate.setCurrentPromotion(index)
        // The seen flag is set after the listener runs, so the first selection still records its
        // impression.
        promotion.isHasBeenSeen = true
    }

    private fun updateTitle(venueType: VenueType?) {
        venueType?.let {
            when (it) {
                VenueType.QSR -> {
                    delegate.setPromotionsTitle()
                }
                VenueType.STATION -> {
                    delegate.setRewardsTitle()
                }
            }
        }
    }

    private fun updateViewState(promotions: List<WsPromotion>?, venueType: VenueType?) {
        if (promotions != null && promotions.isNotEmpty()) {
            delegate.showTitle()
            delegate.showView()
            updateTitle(venueType)
        } else {
            delegate.hideTitle()
            delegate.hideView()
        }
    }

    private fun trackPixelUrl(url: String?) {
        if (!StringUtils.isNullOrEmpty(url)) {
            trackingPixelQueryDelegate.trackPixel(url!!)
        }
    }

    private fun filterSelectedPromotion(promotions: MutableList<WsPromotion>?, value: VenueType?) {
        // QSR venues keep their full list, and no primary promotion is chosen here.
        if (value == VenueType.QSR) {
            return
        }
        var selectedView: WsPromotion? = null
        if (promotionsViewModel.selectedPromotion.value == null && promotions != null && promotions.isNotEmpty()) {
            promotionsViewModel.selectedPromotion.value = promotions[0]
        }

        if (promotions != null) {
            for (promotion in promotions) {
                // Matching is by id, not identity, so a freshly loaded list still drops the copy
                // of the selected promotion.
                if (promotion.id == promotionsViewModel.selectedPromotion.value?.id) {
                    selectedView = promotion
                    break
                }
            }
            selectedView?.let { promotions.remove(it) }
        }
    }

    private fun renderPromotions(promotionsList: List<WsPromotion>?, venueId: Int, type: Int) {
        if (promotionsList != null && promotionsList.isNotEmpty()) {
            delegate.showPromotions(type, venueId, promotionsList)
            // Start with the promotion that has the lowest id
            var currentPromotion: WsPromotion? = null
            // This finds the lowest id, and the strict comparison keeps the first of any tied ids.
            // For example, ids [7, 3, 5] select index 1.
            promotionsList.forEach {
                val current = currentPromotion
                if (current == null || current.id > it.id) {
                    currentPromotion = it
                }
            }
            if (currentPromotion != null) {
                val index = promotionsList.indexOf(currentPromotion)
                selectPromotion(index)
            } else {
                selectPromotion(0)
            }
        }
    }

    /**
     * Opening details counts a primary-slot impression with slot argument 2 for QSR or 1 for
     * STATION. The STATION event carries the station id as text, which becomes "null" when no
     * station is loaded.
     */
    private fun trackCarouselOpened(promotion: WsPromotion, venueId: Int) {
        if (venueViewModel.venueType.value == VenueType.QSR) {
            GbAdTracker.INSTANCE.addAd(
                    PromotionsView.getPrimaryAdSlot(2),
                    promotion.id,
                    venueId,
                    locationManagerDelegate.lastLocation)
            analyticsDelegate.trackEvent(
                    QSRCarouselAdOpenedEvent(analyticsSource, "Ad", venueId, promotion.id.toString()))
        } else if (venueViewModel.venueType.value == VenueType.STATION) {
            GbAdTracker.INSTANCE.addAd(
                    PromotionsView.getPrimaryAdSlot(1),
                    promotion.id,
                    venueId,
                    locationManagerDelegate.lastLocation)
            analyticsDelegate.trackEvent(
                    StationCarouselAdOpenedEvent(analyticsSource, "Ad", promotion.id, stationViewModel.station.value?.id.toString()))
        }
    }

    private fun trackAdForVenue(promotion: WsPromotion, venueId: Int) {
        // With no venue type set, no impression is recorded, although callers still mark the
        // promotion as seen.
        venueViewModel.venueType.value?.let { type ->
            when (type) {
                VenueType.QSR -> {
                    GbAdTracker.INSTANCE.addAd(
                            PromotionsView.getSecondaryAdSlot(2),
                            promotion.id,
                            venueId,
                            locationManagerDelegate.lastLocation)
                }
                VenueType.STATION -> {
                    GbAdTracker.INSTANCE.addAd(
                            PromotionsView.getSecondaryAdSlot(1),
                            promotion.id,
                            venueId,
                            locationManagerDelegate.lastLocation)
                }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The destroy is passed on so the view side can release its own resources.
        delegate.onDestroy()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The list observer is registered first, so an already-set list is filtered, which may set
        // the selection, before the selection observer attaches.
        observePromotions()
        observeSelectedPromotion()
    }

    fun onDetailsClick(itemIndex: Int) {
        // The index refers to the list after filtering, and an out-of-range index throws.
        val item = promotionsViewModel.promotions.value?.get(itemIndex) ?: return
        promotionClickListener.onPromotionDetailsClick(item)
    }

    fun onPromotionClick(position: Int) {
        val item = promotionsViewModel.promotions.value?.get(position) ?: return
        promotionClickListener.onPromotionClick(item)
        // The flag is set after the listener, so this first click is the one that records the
        // impression.
        item.isHasBeenSeen = true
    }

    fun onPrimaryPromotionClick() {
        // The primary promotion is the selected one. Nothing is tracked or opened unless it has a
        // link URL and the venue position is known.
        val promotion = promotionsViewModel.selectedPromotion.value ?: return
        val venueId = venueViewModel.position.value ?: return
        if (!StringUtils.isNullOrEmpty(promotion.linkUrl)) {
            // This path uses slot argument 2 and the QSR primary event whatever the venue type is.
            GbAdTracker.INSTANCE.addAd(
                    PromotionsView.getPrimaryAdSlot(2),
                    promotion.id,
                    venueId,
                    locationManagerDelegate.lastLocation)
            analyticsDelegate.trackEvent(
                    QSRPrimaryAdOpenedEvent(analyticsSource, "Ad", venueId, promotion.id.toString()))
            trackPixelUrl(promotion.clickTrackingUrl)
            delegate.openDeepLink(promotion.linkUrl, deepLinkDelegate)
        }
    }
}
