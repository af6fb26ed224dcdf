package app.config;

import com.caltano.platform.framework.config.RebateCtaConfiguration;

import org.jetbrains.annotations.NotNull;

import dates.ExpiryDateFormat;

/**
 * Builds rebates settings; each null field takes the value a default rebates configuration
 * reports.
 */
public final class RebateBuilder {
    private Boolean animated;
    private RebateCtaConfiguration cta;
    private ExpiryDateFormat palette;
    private Boolean dismissable;
    private Boolean enabled;
    private Boolean expanded;
    private Boolean showBadge;
    private Boolean visible;

    @NotNull
    public final RebatesConfiguration build() {
        // enabled turns rebates on, and visible sets the cashback balance explainer image.
        Boolean enabled = this.enabled;
        boolean defaultRebatesEnabled = enabled != null ? enabled : new RebatesConfiguration().getRebatesEnabled();
        enabled = this.visible;
        boolean defaultCashbackBalanceExplainerImageEnabled = enabled != null ? enabled : new RebatesConfiguration().getCashbackBalanceExplainerImageEnabled();

        // palette supplies the rebate expiry date format.
        ExpiryDateFormat palette = this.palette;
        if (palette == null) {
            palette = new RebatesConfiguration().getExpiryDateFormat();
        }

        // The enabled local is reused here. showBadge sets phone number show-and-edit, animated
        // sets receipt scan, expanded sets the cashback total and dismissable sets qualifying
        // products.
        enabled = this.showBadge;
        boolean defaultShowAndEditPhoneNumber = enabled != null ? enabled : new RebatesConfiguration().getShowAndEditPhoneNumber();
        enabled = this.animated;
        boolean defaultShowBraleVo = enabled != null ? enabled : new RebatesConfiguration().getShowBraleVo();
        enabled = this.expanded;
        boolean defaultShowCashbackTotal = enabled != null ? enabled : new RebatesConfiguration().getShowCashbackTotal();
        enabled = this.dismissable;
        boolean defaultQualifyingProductsEnabled = enabled != null ? enabled : new RebatesConfiguration().getQualifyingProductsEnabled();
        // cta is the rebate call-to-action style.
        RebateCtaConfiguration cta = this.cta;
        if (cta == null) {
            cta = new RebatesConfiguration().getRebateCtaStyle();
        }

        return new RebatesConfiguration(defaultRebatesEnabled, defaultCashbackBalanceExplainerImageEnabled, palette, defaultShowAndEditPhoneNumber, defaultShowBraleVo, defaultShowCashbackTotal, defaultQualifyingProductsEnabled, cta);
    }

    public final void setAnimated(Boolean animated) {
        this.animated = animated;
    }

    public final void setCta(RebateCtaConfiguration cta) {
        this.cta = cta;
    }

    public final void setPalette(ExpiryDateFormat palette) {
        this.palette = palette;
    }

    public final void setDismissable(Boolean dismissable) {
        this.dismissable = dismissable;
    }

    public final void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public final void setExpanded(Boolean expanded) {
        this.expanded = expanded;
    }

    public final void setShowBadge(Boolean showBadge) {
        this.showBadge = showBadge;
    }

    public final void setVisible(Boolean visible) {
        this.visible = visible;
    }
}
