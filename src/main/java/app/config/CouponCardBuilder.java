package app.config;

import com.caltano.platform.framework.config.CouponCardTicketStyle;

import org.jetbrains.annotations.NotNull;

import dates.ExpiryDateFormat;

/**
 * Builds a coupons configuration from optional settings. A null setting takes the value a default
 * configuration reports, so setting false is not the same as leaving it unset.
 */
public final class CouponCardBuilder {
    private ExpiryDateFormat colors;
    private Boolean compact;
    private CouponCardTicketStyle primaryStyle;
    private CouponCardTicketStyle secondaryStyle;
    private Boolean hasTicket;
    private Boolean showDivider;
    private Boolean showExpiry;
    private Boolean showLogo;

    public final void setColors(ExpiryDateFormat colors) {
        this.colors = colors;
    }

    public final void setCompact(Boolean compact) {
        this.compact = compact;
    }

    public final void setHasTicket(Boolean hasTicket) {
        this.hasTicket = hasTicket;
    }

    public final void setPrimaryStyle(CouponCardTicketStyle primaryStyle) {
        this.primaryStyle = primaryStyle;
    }

    public final void setSecondaryStyle(CouponCardTicketStyle secondaryStyle) {
        this.secondaryStyle = secondaryStyle;
    }

    public final void setShowDivider(Boolean showDivider) {
        this.showDivider = showDivider;
    }

    public final void setShowExpiry(Boolean showExpiry) {
        this.showExpiry = showExpiry;
    }

    public final void setShowLogo(Boolean showLogo) {
        this.showLogo = showLogo;
    }

    @NotNull
    public final CouponsConfiguration build() {
        Boolean hasTicket = this.hasTicket;
        // hasTicket turns coupons on. The hasTicket local is then reused for showExpiry, showLogo
        // and showDivider, and each feeds a differently named flag.
        boolean defaultCouponsEnabled = hasTicket != null ? hasTicket : new CouponsConfiguration().getCouponsEnabled();
        hasTicket = this.showExpiry;
        // showExpiry sets whether the scan barcode is shown.
        boolean defaultShowScanBarcode = hasTicket != null ? hasTicket : new CouponsConfiguration().getShowScanBarcode();
        hasTicket = this.showLogo;
        // showLogo controls search on the coupon category menu; showDivider, next, controls search
        // on the category list.
        boolean defaultShowSearchOnCouponCategoryMenu = hasTicket != null ? hasTicket : new CouponsConfiguration().getShowSearchOnCouponCategoryMenu();
        hasTicket = this.showDivider;
        boolean defaultShowSearchOnCouponCategoryList = hasTicket != null ? hasTicket : new CouponsConfiguration().getShowSearchOnCouponCategoryList();
        // primaryStyle becomes the list card style and secondaryStyle the details card style.
        CouponCardTicketStyle primaryStyle = this.primaryStyle;
        if (primaryStyle == null) {
            primaryStyle = new CouponsConfiguration().getListCouponCardStyle();
        }

        CouponCardTicketStyle secondaryStyle = this.secondaryStyle;
        if (secondaryStyle == null) {
            secondaryStyle = new CouponsConfiguration().getDetailsCouponCardStyle();
        }

        // colors supplies the coupon expiry date format.
        ExpiryDateFormat colors = this.colors;
        if (colors == null) {
            colors = new CouponsConfiguration().getCouponsExpiryDateFormat();
        }

        Boolean compact = this.compact;
        // compact sets whether qualifying products are enabled.
        boolean defaultQualifyingProductsEnabled = compact != null ? compact : new CouponsConfiguration().getQualifyingProductsEnabled();
        return new CouponsConfiguration(defaultCouponsEnabled, defaultShowScanBarcode, defaultShowSearchOnCouponCategoryMenu, defaultShowSearchOnCouponCategoryList, primaryStyle, secondaryStyle, colors, defaultQualifyingProductsEnabled);
    }
}
