/*
 * Runs a full-screen activity that plays one Google rewarded video, with the presenter making the
 * decisions. It obtains the SDK's rewarded-video instance in onCreate and forwards the SDK
 * listener events to the presenter. It also mirrors its own pause, resume and destroy onto the ad.
 * The presenter calls back through RewardVideoView to load, check or show the ad, hide the
 * spinner, or raise one of three blocking dialogs.
 */
package com.solbetor.mobile.ads.rewardvideo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar

import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ViewUtils
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.google.android.material.appbar.AppBarLayout

import javax.inject.Inject

import unnamed.AdsIds
import unnamed.AdsLayouts
import unnamed.AdsStrings
import unnamed.AnalyticsSource

class RewardVideoActivity : BaseActivity(), RewardVideoView {

    companion object {

        /**
         * Packs the video tag and watch token as string extras; whoever reads this intent must use
         * the same two keys.
         */
        fun createIntent(context: Context, videoTag: String, watchToken: String): Intent {
            val intent = Intent(context, RewardVideoActivity::class.java)
            intent.putExtra("extra_video_tag", videoTag)
            intent.putExtra("extra_watch_token", watchToken)
            return intent
        }
    }

    @Inject
    lateinit var presenter: RewardVideoPresenter
    private lateinit var rewardVideoAd: RewardedVideoAd
    private val analyticsContextName = "Ads"
    private val analyticsScreenName = "Watch_Video"

    /**
     * This screen has no app bar or toolbar, so the base activity gets null for both.
     */
    override fun getAppBarLayout(): AppBarLayout? {
        return null
    }

    override fun getToolbar(): Toolbar? {
        return null
    }

    override val analyticsContext get() = analyticsContextName

    override fun getAnalyticsSource(): AnalyticsSource {
        return getActivity()
    }

    override val screenName get() = analyticsScreenName

    override fun getActivity(): RewardVideoActivity {
        return this
    }

    override fun getLayoutId(): Int {
        return AdsLayouts.rewardVideoActivity
    }

    override fun onCreate(savedInstanceState: Bundle ?) {
        super.onCreate(savedInstanceState)
        rewardVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        // The listener is set before presenter.onViewCreated, so events from any load the
        // presenter starts there are delivered.
        rewardVideoAd.rewardedVideoAdListener = object : RewardedVideoAdListener {
            override fun onRewarded(rewardItem: RewardItem ?) {
                presenter.onRewarded(rewardItem)
            }

            override fun onRewardedVideoAdClosed() {
                presenter.onRewardedVideoAdClosed()
            }

            override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
                presenter.onRewardedVideoAdFailedToLoad(errorCode)
            }

            // Completion is not forwarded; the reward itself arrives through onRewarded.
            override fun onRewardedVideoCompleted() {
            }

            override fun onRewardedVideoAdLeftApplication() {
                presenter.onRewardedVideoAdLeftApplication()
            }

            override fun onRewardedVideoAdLoaded() {
                presenter.onRewardedVideoAdLoaded()
            }

            override fun onRewardedVideoAdOpened() {
                presenter.onRewardedVideoAdOpened()
            }

            override fun onRewardedVideoStarted() {
                presenter.onRewardedVideoStarted()
            }
        }

        presenter.onViewCreated()
    }

    /**
     * The listener is cleared before destroy, so no SDK event is forwarded to the presenter after
     * this point.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewUnbinder.unbind()
        rewardVideoAd.rewardedVideoAdListener = null
        rewardVideoAd.destroy(this)
        presenter.onDestroy()
    }

    /**
     * The ad is paused and resumed with the activity, so video playback follows the screen's
     * lifecycle.
     */
    override fun onPause() {
        super.onPause()
        rewardVideoAd.pause(this)
    }

    override fun onResume() {
        super.onResume()
        rewardVideoAd.resume(this)
    }

    override fun isAdLoaded(): Boolean {
        return rewardVideoAd.isLoaded()
    }

    override fun showAd() {
        rewardVideoAd.show()
    }

    /**
     * Does nothing when an ad is already loaded, so repeated calls don't start a second request;
     * the video tag goes out as custom targeting under cus_Tag.
     */
    override fun loadAd(adUnitId: String, videoTag: String) {
        if (!rewardVideoAd.isLoaded()) {
            val publisherAdRequest = PublisherAdRequest.Builder()
                    .addCustomTargeting("cus_Tag", videoTag)
                    .build()
            rewardVideoAd.loadAd(adUnitId, publisherAdRequest)
        }
    }

    override fun hideProgress() {
        ViewUtils.hide(findViewById<ProgressBar>(AdsIds.progressBar))
    }

    /**
     * Not cancelable, so the OK button, which calls presenter.onDialogConfirmed, is the only way
     * to dismiss it; the other two dialogs work the same way.
     */
    override fun showRewardErrorDialog() {
        AlertDialog.Builder(this)
                .setMessage(AdsStrings.rewardError)
                .setCancelable(false)
                .setPositiveButton(AdsStrings.ok) { _, _ -> presenter.onDialogConfirmed() }
                .create()
                .show()
    }

    override fun showLoadFailedDialog() {
        AlertDialog.Builder(this)
                .setMessage(AdsStrings.loadFailed)
                .setCancelable(false)
                .setPositiveButton(AdsStrings.ok) { _, _ -> presenter.onDialogConfirmed() }
                .create()
                .show()
    }

    override fun showNetworkErrorDialog() {
        AlertDialog.Builder(this)
                .setMessage(AdsStrings.networkError)
                .setCancelable(false)
                .setPositiveButton(AdsStrings.ok) { _, _ -> presenter.onDialogConfirmed() }
                .create()
                .show()
    }
}
