/*
 * Drives the badge ad modal. It takes the ad's fields as constructor values and registers itself
 * as a lifecycle observer. On each onStart it shows or hides each view part, reports an impression
 * both to the first-party ad service and through the view's tracker, and logs an opened event. A
 * click on the CTA button or the ad image fires the click-tracking pixel, opens the CTA URL
 * through the view and logs a click event chosen by source. The only request it holds is the
 * latest impression call, which onStop disposes.
 */
package com.solbetor.mobile.ads.badgeads

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.solbetor.mobile.analytics.events.BadgeAdModalClickedEvent
import com.solbetor.mobile.analytics.events.BadgeAdModalOpenedEvent
import com.solbetor.mobile.analytics.events.HomeAdModalCTAClickedEvent
import com.solbetor.mobile.analytics.events.HomeAdModalOpenedEvent
import com.solbetor.mobile.analytics.events.PriceSpreadAdModalCTAClickedEvent
import com.solbetor.mobile.analytics.events.PriceSpreadAdModalOpenedEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.TrackingPixelQuery
import com.solbetor.mobile.common.entities.Source
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.webservices.apis.AdApi

import retrofit2.Response

import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.FirstPartyAdServiceProvider
import unnamed.SchedulerProvider
import unnamed.ViewModelDelegate
import unnamed.subscribeByCallbacks

/**
 * The ad fields may be null or empty, and each bind method hides the matching view in that case;
 * source is matched against Source enum names to choose analytics events.
 */
class BadgeAdModalPresenter(
    badgeAdModalDelegate: BadgeAdModalView,
    private val analyticsSource: AnalyticsSource,
    viewModelDelegate: ViewModelDelegate,
    lifecycleOwner: LifecycleOwner,
    private var modalTitle: String?,
    private var modalDescription: String?,
    private var logoUrl: String?,
    private var adUrl: String?,
    private var ctaText: String?,
    private var ctaUrl: String?,
    private var impressionUrls: ArrayList<String>?,
    private var clickTrackingUrl: String?,
    private var adId: Int,
    private var adPosition: Int,
    private var stationId: Int,
    private var source: String?,
    val trackingPixelQueryDelegate: TrackingPixelQuery,
    private val locationManagerDelegate: LocationManager2,
    private val analyticsDelegate: AnalyticsDelegate,
    private val firstPartyAdServiceProvider: FirstPartyAdServiceProvider,
    private val dataManagerDelegate: DataManagerDelegate
) : DefaultLifecycleObserver {
    private val delegate: BadgeAdModalView = badgeAdModalDelegate
    /**
     * Holds only the most recently started impression request. onStop disposes that one.
     */
    private var disposable: Disposable? = null
    private val viewModel by lazy { viewModelDelegate.getViewModel(BadgeAdModalViewModel::class.java) as BadgeAdModalViewModel }

    /**
     * Registering in init means the presenter receives onStart and onStop from the owner as soon
     * as it is constructed, with no separate attach call.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Runs on every start, so returning to the modal from the background binds the views again and
     * reports the impression and the opened event again.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        bindTitle()
        bindDescription()
        bindLogo()
        bindAdImage()
        bindCtaButton()
        // Both impression paths run: this first-party ad event, and the view's tracker call on the
        // next line, which is skipped when impressionUrls is null.
        trackImpression()
        impressionUrls?.let { delegate.trackImpressions(adId, it, adPosition) }
        trackOpened()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // Cancels only the most recent impression request; click-tracking pixels are scheduled
        // separately and are not cancelled here.
        disposable?.dispose()
    }

    internal fun onCallToActionButtonClicked() {
        handleCtaClick()
        trackCtaClick()
    }

    /**
     * Same handling as the CTA button, so the ad image still opens the CTA URL and logs a CTA
     * click even when bindCtaButton has hidden the button.
     */
    internal fun onAdImageClicked() {
        handleCtaClick()
        trackCtaClick()
    }

    /**
     * The pixel is scheduled on the IO scheduler before the URL opens, and its outcome is not
     * observed; a null clickTrackingUrl or ctaUrl skips only its own step.
     */
    private fun handleCtaClick() {
        clickTrackingUrl?.run {
            SchedulerProvider.io().scheduleDirect {
                trackingPixelQueryDelegate.fire(this)
            }
        }
        ctaUrl?.run { delegate.openCtaUrl(this) }
    }

    private fun trackCtaClick() {
        // source is compared with Source enum names, e.g. "HOME" logs HomeAdModalCTAClickedEvent;
        // any other value, including null, logs no event.
        when (source) {
            Source.GENERIC.name -> {
                analyticsDelegate.trackEvent(BadgeAdModalClickedEvent(analyticsSource, "Badge_Ad_Modal_CTA", stationId, adId.toString()))
            }
            Source.HOME.name -> {
                analyticsDelegate.trackEvent(HomeAdModalCTAClickedEvent(analyticsSource, "Badge_Ad_Modal_CTA", adId))
            }
            Source.PRICE_SPREAD.name -> {
                analyticsDelegate.trackEvent(PriceSpreadAdModalCTAClickedEvent(analyticsSource, "Badge_Ad_Modal_CTA", adId))
            }
        }
    }

    // Reports the impression to the first-party ad service; the result and any error are ignored
    private fun trackImpression() {
        // The event carries the ad id and an identifier from the data manager; the resulting
        // Disposable replaces whatever disposable held before.
        firstPartyAdServiceProvider.sendAdEvent(
            AdApi.AdEvent(
                AdApi.AdEventEventType.IMPRESSION,
                adId,
                dataManagerDelegate.getAdEventIdentifier()
            )
        )
            .observeOn(SchedulerProvider.io())
            .subscribeOn(SchedulerProvider.io())
            .subscribeByCallbacks(ErrorIgnorer, ResponseIgnorer)
            .run { disposable = this }
    }

    /**
     * Uses the same source matching as trackCtaClick, with "Ad_Badge" as the label; the GENERIC
     * event also carries stationId and passes the ad id as a string.
     */
    private fun trackOpened() {
        when (source) {
            Source.GENERIC.name -> {
                analyticsDelegate.trackEvent(BadgeAdModalOpenedEvent(analyticsSource, "Ad_Badge", stationId, adId.toString()))
            }
            Source.HOME.name -> {
                analyticsDelegate.trackEvent(HomeAdModalOpenedEvent(analyticsSource, "Ad_Badge", adId))
            }
            Source.PRICE_SPREAD.name -> {
                analyticsDelegate.trackEvent(PriceSpreadAdModalOpenedEvent(analyticsSource, "Ad_Badge", adId))
            }
        }
    }

    /**
     * Both the emptiness check and the let are needed because adUrl is a var property, which
     * Kotlin will not smart-cast; the other bind methods follow the same pattern.
     */
    private fun bindAdImage() {
        if (!adUrl.isNullOrEmpty()) {
            adUrl?.let { delegate.showAdImage(it) }
        } else {
            delegate.hideAdImage()
        }
    }

    private fun bindCtaButton() {
        // The button is shown only when both the URL and the text are non-empty, e.g. the text
        // "Learn more" with a null URL hides it.
        if (!ctaUrl.isNullOrEmpty() && !ctaText.isNullOrEmpty()) {
            ctaText?.let { delegate.showCallToAction(it) }
        } else {
            delegate.hideCallToAction()
        }
    }

    private fun bindLogo() {
        if (!logoUrl.isNullOrEmpty()) {
            logoUrl?.let { delegate.showLogo(it) }
        } else {
            delegate.hideLogo()
        }
    }

    private fun bindDescription() {
        if (!modalDescription.isNullOrEmpty()) {
            modalDescription?.let { delegate.showDescription(it) }
        } else {
            delegate.hideDescription()
        }
    }

    private fun bindTitle() {
        if (!modalTitle.isNullOrEmpty()) {
            modalTitle?.let { delegate.showTitle(it) }
        } else {
            delegate.hideTitle()
        }
    }

    /**
     * Closing only finishes the view; onStop then disposes any pending impression request.
     */
    internal fun onCloseButtonClicked() {
        delegate.finish()
    }

    /**
     * Declared as objects so the same no-op callback instances serve every subscription.
     */
    private object ErrorIgnorer : Function1<Throwable, Unit> {
        override fun invoke(error: Throwable) {}
    }

    private object ResponseIgnorer : Function1<Response<Void>, Unit> {
        override fun invoke(response: Response<Void>) {}
    }
}
