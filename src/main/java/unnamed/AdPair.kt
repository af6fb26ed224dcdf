package unnamed

import com.solbetor.mobile.common.entities.Ad

/** A floating ad's two units, for portrait and for landscape; usable only when both name an ad unit. */
data class AdPair(val portraitAd: Ad?, val landscapeAd: Ad?) {
    fun isValid() = !portraitAd?.adUnitId.isNullOrEmpty() && !landscapeAd?.adUnitId.isNullOrEmpty()
}
