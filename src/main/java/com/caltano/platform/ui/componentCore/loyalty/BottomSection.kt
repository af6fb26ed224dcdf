/*
 * Closed set of variants for a loyalty section's lower area: a plain id, a barcode with an enabled
 * flag and a click callback, a banner showing one of two images, or a title with a subtitle. Each
 * variant keeps its own private loyaltyId and also passes it up to the base class.
 */
package com.caltano.platform.ui.componentCore.loyalty

public sealed class BottomSection(private val loyaltyId: String) {

    public class IdSection(private val loyaltyId: String) : BottomSection(loyaltyId)
    public class BarcodeSection(
        private val loyaltyId: String,
        private val barcodeSymbology: BarcodeSymbology,
        private val enabled: Boolean,
        private val action: () -> Unit,
    ) : BottomSection(loyaltyId)
    public class Banner(
        private val loyaltyId: String,
        private val bannerImage: BannerImage,
    ) : BottomSection(loyaltyId) {
        /**
         * Which of the two banner images the Banner variant shows.
         */
        public enum class BannerImage {
            UpToThreshold,
            OverThreshold,
        }
    }

    public class TextSection(
        private val loyaltyId: String,
        private val title: String,
        private val subtitle: String,
    ) : BottomSection(loyaltyId)
}
