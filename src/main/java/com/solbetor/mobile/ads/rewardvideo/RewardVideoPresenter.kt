package com.solbetor.mobile.ads.rewardvideo

import com.google.android.gms.ads.reward.RewardItem
import com.solbetor.mobile.common.utils.DeviceUtils
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * One rewarded video for a challenge: the ad of the video tag is loaded and shown once loaded. The reward reports the
 * watch token as watched (the challenge's service), then the screen closes; a video closed before its reward, a load
 * that fails and a report that fails each end in their dialog, whose OK closes the screen.
 */
class RewardVideoPresenter(
    private val view: RewardVideoView,
    private val videoTag: String,
    private val watchToken: String,
    private val api: RewardVideoWebServices.API
) {
    private val disposables = CompositeDisposable()
    private var rewarded = false

    fun onViewCreated() {
        if (view.isAdLoaded()) onRewardedVideoAdLoaded() else view.loadAd(AD_UNIT_ID, videoTag)
    }

    fun onRewardedVideoAdLoaded() {
        view.hideProgress()
        view.showAd()
    }

    fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
        view.hideProgress()
        view.showLoadFailedDialog()
    }

    fun onRewarded(rewardItem: RewardItem?) {
        rewarded = true
        disposables.add(api.videoWatched(DeviceUtils.getLocale(), watchToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.responseCode == ResponseMessage.RESPONSE_CODE_SUCCESS) view.getActivity().finish() else view.showRewardErrorDialog()
            }, { view.showNetworkErrorDialog() }))
    }

    fun onRewardedVideoAdClosed() {
        if (!rewarded) view.showRewardErrorDialog()
    }

    fun onRewardedVideoAdLeftApplication() {}

    fun onRewardedVideoAdOpened() {}

    fun onRewardedVideoStarted() {}

    fun onDialogConfirmed() = view.getActivity().finish()

    fun onDestroy() = disposables.dispose()

    companion object {
        /** The rewarded video ad unit of the challenges' videos (the first commit names none). */
        const val AD_UNIT_ID = "challenge_reward_video"
    }
}
