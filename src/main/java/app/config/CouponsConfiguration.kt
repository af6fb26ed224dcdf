package app.config

import com.caltano.platform.framework.config.CouponCardTicketStyle
import dates.ExpiryDateFormat

/**
 * Configuration for Coupons Wallet feature.
 *
 * @property couponsEnabled Whether the feature is enabled.
 * @property showScanBarcode Whether to show scanner in coupons search bar.
 * @property showSearchOnCouponCategoryMenu Whether to show coupons search bar on category menu page.
 * @property showSearchOnCouponCategoryList Whether to show coupons search bar on category coupons list page.
 * @property listCouponCardStyle Card style resemblance for list of coupons.
 * @property detailsCouponCardStyle Card style resemblance for coupon details.
 * @property couponsExpiryDateFormat What format should be used for expiration date.
 * @property qualifyingProductsEnabled Whether qualifying products and categories are enabled.
 */
public data class CouponsConfiguration(
    public val couponsEnabled: Boolean = true,
    public val showScanBarcode: Boolean = true,
    public val showSearchOnCouponCategoryMenu: Boolean = true,
    public val showSearchOnCouponCategoryList: Boolean = true,
    public val listCouponCardStyle: CouponCardTicketStyle = CouponCardTicketStyle.Ticket,
    public val detailsCouponCardStyle: CouponCardTicketStyle = CouponCardTicketStyle.Ticket,
    public val couponsExpiryDateFormat: ExpiryDateFormat = ExpiryDateFormat.ScanRebateStrategy,
    public val qualifyingProductsEnabled: Boolean = false,
)
