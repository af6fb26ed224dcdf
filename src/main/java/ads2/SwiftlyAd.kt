/*
 * Models an ad request's result as one of three cases: one ad wrapping its data, a carousel of
 * single ads with shared placement, timing and telemetry fields, or no ad. Because the class is
 * sealed, a when over it can cover every case without an else branch.
 */
package ads2

import com.caltano.platform.domain.ads.models.RandomizationStyle
import com.caltano.platform.objects.KmpList
import kmp.ScreenAttributes

sealed class SwiftlyAd {

    data class Single(val adData: SwiftlyAdData) : SwiftlyAd() {
        /**
         * Labels the output SwiftlyAd instead of the default Single, so logs print
         * SwiftlyAd(adData=...).
         */
        override fun toString(): String = "SwiftlyAd(adData=$adData)"

        companion object
    }

    data class Carousel(
        val ads: KmpList<Single>,
        val randomizationStyle: RandomizationStyle,
        val displayDurationMs: Int?,
        val adId: String,
        val adInstanceId: String,
        val placementId: String,
        val aspectRatio: Float,
        val telemetryDimensions: ScreenAttributes<String, String>,
    ) : SwiftlyAd() {
        override fun toString(): String {
            return "SwiftlyAdCarousel(" +
                "ads=$ads, " +
                "randomizationStyle=$randomizationStyle, " +
                "displayDurationMs=$displayDurationMs, " +
                "adId=$adId, " +
                "adInstanceId=$adInstanceId, " +
                "placementId=$placementId, " +
                "aspectRatio=$aspectRatio, " +
                "telemetryDimensions=$telemetryDimensions" +
                ")"
        }
    }

    /**
     * As a data object it has exactly one instance, so equality checks always match it.
     */
    data object Empty : SwiftlyAd() {
        override fun toString(): String = "SwiftlyAdEmpty"
    }
}
