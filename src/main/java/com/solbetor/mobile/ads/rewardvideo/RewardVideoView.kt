package com.solbetor.mobile.ads.rewardvideo

import android.app.Activity
import unnamed.AnalyticsSource

/** The rewarded video screen as its presenter drives it: the ad, its progress and the dialogs that end it. */
interface RewardVideoView {
    fun getAnalyticsSource(): AnalyticsSource

    fun getActivity(): Activity

    fun isAdLoaded(): Boolean

    fun showAd()

    fun loadAd(adUnitId: String, videoTag: String)

    fun hideProgress()

    fun showRewardErrorDialog()

    fun showLoadFailedDialog()

    fun showNetworkErrorDialog()
}
