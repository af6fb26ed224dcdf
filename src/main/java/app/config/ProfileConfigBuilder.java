/*
 * Builds a WalletConfig from eleven optional wallet settings, covering card layout, anonymous
 * state, barcode prefix and symbology, bottom navigation and similar. Setters record values in
 * nullable fields. build reads each field once and, where it is null, takes the default from a
 * newly constructed no-argument WalletConfig. The CardConfig it accepts is what
 * SectionConfigBuilder produces, and the result can be handed to
 * PageConfigBuilder.setWalletConfig.
 */
package app.config;

import com.caltano.platform.framework.config.LoyaltyIdSymbology;
import com.caltano.platform.framework.config.WalletChallengesListOrientation;
import com.caltano.platform.objects.KmpList;

import org.jetbrains.annotations.NotNull;

public final class ProfileConfigBuilder {

    private dates.ExpiryDateFormat expiryDateFormat;
    private Boolean showClippedCouponsCarousel;
    /**
     * An empty string is still non-null, so it overrides the default; only null falls back.
     */
    private String barcodePrefix;
    private BannerAction bottomSegmentStaticImage;
    private LoyaltyIdSymbology loyaltyIdSymbology;
    /**
     * Boxed so that null means unset. build unboxes with intValue, so any set Integer, including
     * zero or a negative number, is passed through unchecked.
     */
    private Integer explainerNarrativeCount;
    private WalletChallengesListOrientation challengesListOrientation;
    private CardConfig cardConfig;
    private AnonymousStateConfig anonymousStateConfig;
    /**
     * Stored by reference; when set, build passes this same list object on.
     */
    private KmpList<NavigationDestination> enabledBottomNavigationEntries;
    private Boolean showScanOverlayCTA;

    /**
     * Constructor order is card, anonymous state, orientation, narrative count, carousel flag,
     * navigation entries, expiry format, symbology, scan overlay flag, bottom image, barcode
     * prefix. Swapping lines could silently mismatch same-typed arguments such as the two
     * booleans. Example: setExplainerNarrativeCount(3) alone yields 3 as the fourth argument and
     * ten defaults, which construct ten extra WalletConfig instances.
     */
    @NotNull
    public final WalletConfig build() {
        return new WalletConfig(this.cardConfig != null ? this.cardConfig : new WalletConfig().getCardConfig(),
            this.anonymousStateConfig != null ? this.anonymousStateConfig : new WalletConfig().getAnonymousStateConfig(),
            this.challengesListOrientation != null ? this.challengesListOrientation : new WalletConfig().getChallengesListOrientation(),
            this.explainerNarrativeCount != null ? this.explainerNarrativeCount.intValue() : new WalletConfig().getExplainerNarrativeCount(),
            this.showClippedCouponsCarousel != null ? this.showClippedCouponsCarousel.booleanValue() : new WalletConfig().getShowClippedCouponsCarousel(),
            this.enabledBottomNavigationEntries != null ? this.enabledBottomNavigationEntries : new WalletConfig().getEnabledBottomNavigationEntries(),
            this.expiryDateFormat != null ? this.expiryDateFormat : new WalletConfig().getExpiryDateFormat(),
            this.loyaltyIdSymbology != null ? this.loyaltyIdSymbology : new WalletConfig().getLoyaltyIdSymbology(),
            this.showScanOverlayCTA != null ? this.showScanOverlayCTA.booleanValue() : new WalletConfig().getShowScanOverlayCTA(),
            this.bottomSegmentStaticImage != null ? this.bottomSegmentStaticImage : new WalletConfig().getBottomSegmentStaticImage(),
            this.barcodePrefix != null ? this.barcodePrefix : new WalletConfig().getBarcodePrefix()
        );
    }

    public final void setAnonymousStateConfig(AnonymousStateConfig anonymousStateConfig) {
        this.anonymousStateConfig = anonymousStateConfig;
    }

    public final void setBarcodePrefix(String barcodePrefix) {
        this.barcodePrefix = barcodePrefix;
    }

    public final void setBottomSegmentStaticImage(BannerAction bottomSegmentStaticImage) {
        this.bottomSegmentStaticImage = bottomSegmentStaticImage;
    }

    public final void setCardConfig(CardConfig cardConfig) {
        this.cardConfig = cardConfig;
    }

    public final void setChallengesListOrientation(WalletChallengesListOrientation challengesListOrientation) {
        this.challengesListOrientation = challengesListOrientation;
    }

    public final void setEnabledBottomNavigationEntries(KmpList<NavigationDestination> enabledBottomNavigationEntries) {
        this.enabledBottomNavigationEntries = enabledBottomNavigationEntries;
    }

    public final void setExpiryDateFormat(dates.ExpiryDateFormat expiryDateFormat) {
        this.expiryDateFormat = expiryDateFormat;
    }

    public final void setExplainerNarrativeCount(Integer explainerNarrativeCount) {
        this.explainerNarrativeCount = explainerNarrativeCount;
    }

    public final void setLoyaltyIdSymbology(LoyaltyIdSymbology loyaltyIdSymbology) {
        this.loyaltyIdSymbology = loyaltyIdSymbology;
    }

    public final void setShowClippedCouponsCarousel(Boolean showClippedCouponsCarousel) {
        this.showClippedCouponsCarousel = showClippedCouponsCarousel;
    }

    public final void setShowScanOverlayCTA(Boolean showScanOverlayCTA) {
        this.showScanOverlayCTA = showScanOverlayCTA;
    }
}
