package unnamed

import android.view.View
import com.solbetor.mobile.ads.banners.views.Banner

/**
 * Banners through the ad SDK, under the name the banner views call them by (the first commit's `AdBannerViews`): made
 * from a model and loaded at once, then paused, resumed and destroyed with their screen. the work is the banner
 * factory's (`ads/banners/views/Banner`): an Ad Manager banner (none while ads are hidden for the user), and a banner
 * view paused, resumed or destroyed with the ads among its children.
 */
object AdBannerHelper {
    /** Banner.BannerFactory's precedence of an Ad Manager (DFP) banner. */
    private const val DFP = 1

    /** The banner, its load under way (null while ads are hidden); the model's listener hears whether an ad came. */
    @JvmStatic
    fun create(model: AdBannerModel, showAllSizes: Boolean): View? = Banner.createBanner(DFP).createBannerView(model)

    @JvmStatic
    fun pause(banner: View?) = Banner.createBannerForView(banner).pause()

    @JvmStatic
    fun resume(banner: View?) = Banner.createBannerForView(banner).resume()

    @JvmStatic
    fun destroy(banner: View?) = Banner.createBannerForView(banner).destroy()
}
