/*
 * Defines a closed set of ad events: request, view, click, search, data and ad receipt, refresh
 * and render. Each case carries only the id, term or arguments it needs.
 */
package com.caltano.platform.presentation.ads

import app.events.EventMarker
import com.caltano.platform.presentation.ads.AdsArguments

public sealed class AdEvent : EventMarker {
    public data class OnAdRequested(
        public val placementId: String,
        public val categoryId: String?,
    ) : AdEvent()

    public data class OnAdView(
        public val adId: String,
    ) : AdEvent()

    public data class OnAdClicked(
        public val adId: String,
    ) : AdEvent()

    public data class OnAdSearched(
        public val adSearchTerm: String,
    ) : AdEvent()

    /**
     * A payload-free singleton, so every use compares equal.
     */
    public data object OnAdDataReceived : AdEvent()

    public data object OnAdReceived : AdEvent()

    /**
     * Holds the full AdsArguments, so a refresh may carry either a new request or an already
     * loaded ad.
     */
    public data class OnAdRefreshed(
        public val adsArguments: AdsArguments,
    ) : AdEvent()

    public data class OnAdRendered(
        public val adId: String,
    ) : AdEvent()
}
