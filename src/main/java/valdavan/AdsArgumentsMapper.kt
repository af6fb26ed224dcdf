/*
 * Request2 yields its category id; Ad or a null id yields empty.
 */
package valdavan

import com.caltano.platform.presentation.ads.AdsArguments

internal fun AdsArguments.toUrl(): String = when (this) {
    is AdsArguments.Ad -> ""
    is AdsArguments.Request2 -> this.categoryId ?: ""
}
