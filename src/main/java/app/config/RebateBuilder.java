/*
 * Collects rebate settings (six Boolean switches, an expiry date format and a
 * RebateCtaConfiguration style from the platform framework), and build() produces a
 * RebatesConfiguration. build() reads whatever the setters stored last, and each null is replaced
 * by the value from a new default RebatesConfiguration. The builder's state survives build(), so
 * later setter calls affect only later builds.
 */
package app.config;

import com.caltano.platform.framework.config.RebateCtaConfiguration;

import org.jetbrains.annotations.NotNull;

import dates.ExpiryDateFormat;

public final class RebateBuilder {
    private Boolean showBraleVo;
    private RebateCtaConfiguration rebateCtaStyle;
    private ExpiryDateFormat expiryDateFormat;
    private Boolean qualifyingProductsEnabled;
    private Boolean rebatesEnabled;
    private Boolean showCashbackTotal;
    private Boolean showAndEditPhoneNumber;
    private Boolean cashbackBalanceExplainerImageEnabled;

    @NotNull
    public final RebatesConfiguration build() {
        // Example: a builder with only setRebatesEnabled(true) yields true for rebates and default
        // values for the other five switches, the expiry format and the style.
        Boolean flag = this.rebatesEnabled;
        boolean defaultRebatesEnabled = flag != null ? flag : new RebatesConfiguration().getRebatesEnabled();
        flag = this.cashbackBalanceExplainerImageEnabled;
        boolean defaultCashbackBalanceExplainerImageEnabled = flag != null ? flag : new RebatesConfiguration().getCashbackBalanceExplainerImageEnabled();

        // Resolution order mirrors constructor order, placing the expiry format third; each field
        // resolves independently, so the order of these steps does not change the result.
        ExpiryDateFormat expiryDateFormat = this.expiryDateFormat;
        if (expiryDateFormat == null) {
            expiryDateFormat = new RebatesConfiguration().getExpiryDateFormat();
        }

        // The flag local is reused here.
        flag = this.showAndEditPhoneNumber;
        boolean defaultShowAndEditPhoneNumber = flag != null ? flag : new RebatesConfiguration().getShowAndEditPhoneNumber();
        flag = this.showBraleVo;
        boolean defaultShowBraleVo = flag != null ? flag : new RebatesConfiguration().getShowBraleVo();
        flag = this.showCashbackTotal;
        boolean defaultShowCashbackTotal = flag != null ? flag : new RebatesConfiguration().getShowCashbackTotal();
        flag = this.qualifyingProductsEnabled;
        boolean defaultQualifyingProductsEnabled = flag != null ? flag : new RebatesConfiguration().getQualifyingProductsEnabled();
        RebateCtaConfiguration rebateCtaStyle = this.rebateCtaStyle;
        if (rebateCtaStyle == null) {
            rebateCtaStyle = new RebatesConfiguration().getRebateCtaStyle();
        }

        // Argument order: rebates, explainer image, expiry format, phone number, showBraleVo,
        // cashback total, qualifying products, style; four booleans in a row follow the format, so
        // a swap among them would compile.
        return new RebatesConfiguration(defaultRebatesEnabled, defaultCashbackBalanceExplainerImageEnabled, expiryDateFormat, defaultShowAndEditPhoneNumber, defaultShowBraleVo, defaultShowCashbackTotal, defaultQualifyingProductsEnabled, rebateCtaStyle);
    }

    public final void setShowBraleVo(Boolean showBraleVo) {
        this.showBraleVo = showBraleVo;
    }

    public final void setRebateCtaStyle(RebateCtaConfiguration rebateCtaStyle) {
        this.rebateCtaStyle = rebateCtaStyle;
    }

    public final void setExpiryDateFormat(ExpiryDateFormat expiryDateFormat) {
        this.expiryDateFormat = expiryDateFormat;
    }

    public final void setQualifyingProductsEnabled(Boolean qualifyingProductsEnabled) {
        this.qualifyingProductsEnabled = qualifyingProductsEnabled;
    }

    /**
     * The parameter is named flag, but it sets rebatesEnabled like any other setter; null restores
     * the default at build time.
     */
    public final void setRebatesEnabled(Boolean flag) {
        this.rebatesEnabled = flag;
    }

    public final void setShowCashbackTotal(Boolean showCashbackTotal) {
        this.showCashbackTotal = showCashbackTotal;
    }

    public final void setShowAndEditPhoneNumber(Boolean showAndEditPhoneNumber) {
        this.showAndEditPhoneNumber = showAndEditPhoneNumber;
    }

    public final void setCashbackBalanceExplainerImageEnabled(Boolean cashbackBalanceExplainerImageEnabled) {
        this.cashbackBalanceExplainerImageEnabled = cashbackBalanceExplainerImageEnabled;
    }
}
