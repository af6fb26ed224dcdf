package unnamed

import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

/** Banners through the ad SDK: made from a model and loaded at once, then paused, resumed and destroyed with their screen. */
object AdBannerHelper {
    /** The banner, its load under way; the model's listener hears whether an ad came. Location goes as targeting. */
    @JvmStatic
    fun create(model: AdBannerModel, showAllSizes: Boolean): View {
        val banner = AdManagerAdView(App.get())
        banner.setAdUnitId(model.ad?.adUnitId)
        banner.setAdSizes(model.adSize)
        banner.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                model.listener?.onAdReady()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                model.listener?.onFailure()
            }
        })
        val request = AdManagerAdRequest.Builder()
        model.customTargeting.forEach { (key, value) -> request.addCustomTargeting(key, value) }
        model.location?.let { request.addCustomTargeting("lat", it.latitude.toString()).addCustomTargeting("lng", it.longitude.toString()) }
        // A request asked with a delay (a floating ad leaving the start screen) goes out after it.
        if (model.delayInMillis > 0) banner.postDelayed({ banner.loadAd(request.build()) }, model.delayInMillis) else banner.loadAd(request.build())
        return banner
    }

    @JvmStatic
    fun pause(banner: View?) = (banner as? AdManagerAdView)?.pause()

    @JvmStatic
    fun resume(banner: View?) = (banner as? AdManagerAdView)?.resume()

    @JvmStatic
    fun destroy(banner: View?) = (banner as? AdManagerAdView)?.destroy()
}
