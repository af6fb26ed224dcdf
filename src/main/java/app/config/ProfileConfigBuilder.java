package app.config;

import com.caltano.platform.framework.config.LoyaltyIdSymbology;
import com.caltano.platform.framework.config.WalletChallengesListOrientation;
import com.caltano.platform.objects.KmpList;

import org.jetbrains.annotations.NotNull;

/**
 * Collects optional overrides for a WalletConfig. Any field left null takes WalletConfig's own
 * default when build() runs.
 */
public final class ProfileConfigBuilder {

    private dates.ExpiryDateFormat palette;
    private Boolean enabled;
    private String title;
    private BannerAction layout;
    private LoyaltyIdSymbology symbology;
    private Integer pageSize;
    private WalletChallengesListOrientation orientation;
    private CardConfig pageSettings;
    private AnonymousStateConfig accountSection;
    private KmpList<NavigationDestination> items;
    private Boolean visible;

    /**
     * Setter names do not match the fields they fill. title fills the barcode prefix, layout the
     * bottom-segment static image and palette the expiry date format. items fills the enabled
     * bottom navigation entries, pageSize the explainer narrative count, enabled the
     * clipped-coupons carousel and visible the scan overlay CTA.
     */
    @NotNull
    public final WalletConfig build() {
        // Each default is read from a throwaway WalletConfig; its mask 2047 is 2^11 − 1, one bit
        // for each of the eleven preceding arguments. Arguments follow WalletConfig's parameter
        // order, not field order.
        return new WalletConfig(this.pageSettings != null ? this.pageSettings : new WalletConfig().getCardConfig(),
            this.accountSection != null ? this.accountSection : new WalletConfig().getAnonymousStateConfig(),
            this.orientation != null ? this.orientation : new WalletConfig().getChallengesListOrientation(),
            this.pageSize != null ? this.pageSize.intValue() : new WalletConfig().getExplainerNarrativeCount(),
            this.enabled != null ? this.enabled.booleanValue() : new WalletConfig().getShowClippedCouponsCarousel(),
            this.items != null ? this.items : new WalletConfig().getEnabledBottomNavigationEntries(),
            this.palette != null ? this.palette : new WalletConfig().getExpiryDateFormat(),
            this.symbology != null ? this.symbology : new WalletConfig().getLoyaltyIdSymbology(),
            this.visible != null ? this.visible.booleanValue() : new WalletConfig().getShowScanOverlayCTA(),
            this.layout != null ? this.layout : new WalletConfig().getBottomSegmentStaticImage(),
            this.title != null ? this.title : new WalletConfig().getBarcodePrefix()
        );
    }

    public final void setAccountSection(AnonymousStateConfig accountSection) {
        this.accountSection = accountSection;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setLayout(BannerAction layout) {
        this.layout = layout;
    }

    public final void setPageSettings(CardConfig pageSettings) {
        this.pageSettings = pageSettings;
    }

    public final void setOrientation(WalletChallengesListOrientation orientation) {
        this.orientation = orientation;
    }

    public final void setItems(KmpList<NavigationDestination> items) {
        this.items = items;
    }

    public final void setPalette(dates.ExpiryDateFormat palette) {
        this.palette = palette;
    }

    /**
     * Passing null restores the default narrative count rather than producing a null.
     */
    public final void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public final void setSymbology(LoyaltyIdSymbology symbology) {
        this.symbology = symbology;
    }

    public final void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public final void setVisible(Boolean visible) {
        this.visible = visible;
    }
}
