package app.config

import com.caltano.platform.framework.config.SupportedSearchType
import kmp.kmpListOf
import kmp.toKmpList

/**
 * Whether this configuration supports all available search types.
 */
public val SearchConfiguration.isAllSearchTypes: Boolean
    get() =
        supportSearchTypes == SupportedSearchType.entries.toTypedArray().toKmpList()

/**
 * Whether this configuration is limited to coupons only.
 */
public val SearchConfiguration.isCouponsOnly: Boolean
    get() =
        supportSearchTypes == kmpListOf(SupportedSearchType.Coupons)

/**
 * Whether this configuration is limited to products only.
 */
public val SearchConfiguration.isProductsOnly: Boolean
    get() =
        supportSearchTypes == kmpListOf(SupportedSearchType.Products)
