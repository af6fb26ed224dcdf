/*
 * Gathers coupon feature switches, two card styles from the platform framework and an expiry date
 * format, then build() produces a CouponsConfiguration. Setters store nullable values, and build()
 * substitutes, field by field, the value a default CouponsConfiguration reports for any field left
 * null. The builder keeps its state after build(), so it can be built again or changed between
 * builds.
 */
package app.config;

import com.caltano.platform.framework.config.CouponCardTicketStyle;

import org.jetbrains.annotations.NotNull;

import dates.ExpiryDateFormat;

public final class CouponCardBuilder {
    private ExpiryDateFormat couponsExpiryDateFormat;
    private Boolean qualifyingProductsEnabled;
    private CouponCardTicketStyle listCouponCardStyle;
    private CouponCardTicketStyle detailsCouponCardStyle;
    private Boolean couponsEnabled;
    private Boolean showSearchOnCouponCategoryList;
    private Boolean showScanBarcode;
    private Boolean showSearchOnCouponCategoryMenu;

    public final void setCouponsExpiryDateFormat(ExpiryDateFormat couponsExpiryDateFormat) {
        this.couponsExpiryDateFormat = couponsExpiryDateFormat;
    }

    public final void setQualifyingProductsEnabled(Boolean qualifyingProductsEnabled) {
        this.qualifyingProductsEnabled = qualifyingProductsEnabled;
    }

    public final void setCouponsEnabled(Boolean couponsEnabled) {
        this.couponsEnabled = couponsEnabled;
    }

    public final void setListCouponCardStyle(CouponCardTicketStyle listCouponCardStyle) {
        this.listCouponCardStyle = listCouponCardStyle;
    }

    public final void setDetailsCouponCardStyle(CouponCardTicketStyle detailsCouponCardStyle) {
        this.detailsCouponCardStyle = detailsCouponCardStyle;
    }

    public final void setShowSearchOnCouponCategoryList(Boolean showSearchOnCouponCategoryList) {
        this.showSearchOnCouponCategoryList = showSearchOnCouponCategoryList;
    }

    public final void setShowScanBarcode(Boolean showScanBarcode) {
        this.showScanBarcode = showScanBarcode;
    }

    public final void setShowSearchOnCouponCategoryMenu(Boolean showSearchOnCouponCategoryMenu) {
        this.showSearchOnCouponCategoryMenu = showSearchOnCouponCategoryMenu;
    }

    @NotNull
    public final CouponsConfiguration build() {
        // Five Boolean settings become primitive booleans; unboxing happens only after the null
        // check, so an unset flag cannot throw.
        Boolean flag = this.couponsEnabled;
        // The flag local is then reused for showScanBarcode, showSearchOnCouponCategoryMenu and
        // showSearchOnCouponCategoryList.
        boolean defaultCouponsEnabled = flag != null ? flag : new CouponsConfiguration().getCouponsEnabled();
        flag = this.showScanBarcode;
        boolean defaultShowScanBarcode = flag != null ? flag : new CouponsConfiguration().getShowScanBarcode();
        flag = this.showSearchOnCouponCategoryMenu;
        boolean defaultShowSearchOnCouponCategoryMenu = flag != null ? flag : new CouponsConfiguration().getShowSearchOnCouponCategoryMenu();
        flag = this.showSearchOnCouponCategoryList;
        boolean defaultShowSearchOnCouponCategoryList = flag != null ? flag : new CouponsConfiguration().getShowSearchOnCouponCategoryList();
        // The three object-typed settings keep their declared type and are replaced only when
        // null; otherwise the builder hands the same reference it holds to the constructor.
        CouponCardTicketStyle listCouponCardStyle = this.listCouponCardStyle;
        if (listCouponCardStyle == null) {
            // Example: with setListCouponCardStyle never called, the list style is whatever new
            // CouponsConfiguration() reports, while a detailsCouponCardStyle set by the caller is
            // kept.
            listCouponCardStyle = new CouponsConfiguration().getListCouponCardStyle();
        }

        CouponCardTicketStyle detailsCouponCardStyle = this.detailsCouponCardStyle;
        if (detailsCouponCardStyle == null) {
            detailsCouponCardStyle = new CouponsConfiguration().getDetailsCouponCardStyle();
        }

        ExpiryDateFormat couponsExpiryDateFormat = this.couponsExpiryDateFormat;
        if (couponsExpiryDateFormat == null) {
            couponsExpiryDateFormat = new CouponsConfiguration().getCouponsExpiryDateFormat();
        }

        // qualifyingProductsEnabled is resolved last, matching its place as the eighth and final
        // constructor argument.
        Boolean qualifyingProductsEnabled = this.qualifyingProductsEnabled;
        boolean defaultQualifyingProductsEnabled = qualifyingProductsEnabled != null ? qualifyingProductsEnabled : new CouponsConfiguration().getQualifyingProductsEnabled();
        // Argument order: couponsEnabled, showScanBarcode, menu search flag, list search flag,
        // list style, details style, expiry format, qualifying products flag; the four leading
        // booleans share a type, so a reordering would still compile.
        return new CouponsConfiguration(defaultCouponsEnabled, defaultShowScanBarcode, defaultShowSearchOnCouponCategoryMenu, defaultShowSearchOnCouponCategoryList, listCouponCardStyle, detailsCouponCardStyle, couponsExpiryDateFormat, defaultQualifyingProductsEnabled);
    }
}
