/*
 * Holds one banner ad request, assembled through Builder. The private constructor takes the
 * listener, slot, size, location and targeting, and build then copies the floating settings onto
 * the properties. Builder fields left unset default to the BANNER size, empty targeting and banner
 * types, no delay and not floating.
 */
package unnamed

import com.google.android.gms.ads.AdSize
import com.solbetor.mobile.common.AdListener
import com.solbetor.mobile.common.entities.Ad
import com.solbetor.mobile.common.entities.GPSLocation

/** A banner request: the ad slot, its size, the listener, the user's location and the custom targeting. */
class AdBannerModel private constructor(
    val listener: AdListener?, val ad: Ad?, val adSize: AdSize, val location: GPSLocation?, val customTargeting: Map<String, String>
) {
    // floating ad: the banner types asked for, the delay before the request, whether it floats over the screen
    var adBannerTypes: List<Int> = emptyList()
        /**
         * The setters are private, so only Builder.build assigns these after construction.
         */
        private set
    var delayInMillis = 0L
        private set
    var isFloating = false
        private set

    class Builder {
        private var adBannerTypes: List<Int> = emptyList()
        private var delayInMillis = 0L
        private var floating = false
        private var listener: AdListener? = null
        private var ad: Ad? = null
        private var adSize = AdSize.BANNER
        private var location: GPSLocation? = null
        private var customTargeting: Map<String, String> = emptyMap()

        fun setListener(listener: AdListener?) = apply { this.listener = listener }
        /**
         * Unlike the listener and location setters, setAd takes a non-null Ad, yet ad stays null
         * if setAd is never called.
         */
        fun setAd(ad: Ad) = apply { this.ad = ad }
        fun setAdSize(adSize: AdSize) = apply { this.adSize = adSize }
        fun setLocation(location: GPSLocation?) = apply { this.location = location }
        fun setCustomTargeting(customTargeting: Map<String, String>) = apply { this.customTargeting = customTargeting }
        fun setAdBannerTypes(adBannerTypes: List<Int>) = apply { this.adBannerTypes = adBannerTypes }
        fun setDelayInMillis(delayInMillis: Long) = apply { this.delayInMillis = delayInMillis }
        fun setFloating(floating: Boolean) = apply { this.floating = floating }
        /**
         * The constructor takes only the five request values, so the floating settings are copied
         * in afterwards and keep their defaults unless set on the builder.
         */
        fun build() = AdBannerModel(listener, ad, adSize, location, customTargeting).also {
            it.adBannerTypes = adBannerTypes
            it.delayInMillis = delayInMillis
            it.isFloating = floating
        }
    }
}
