/*
 * Wraps a ChallengeAndPriceRewardsMessage as a parcelable BaseMessage. It preloads the first
 * reward image as soon as an instance is built, and opens FullScreenDialogActivity when its action
 * is performed. Only the wrapped message goes into the parcel, so the parcel constructor rebuilds
 * the wrapper from it, and the init block preloads the image again for that copy.
 */
package com.solbetor.ui.messages.challengeandpricerewards.largedialog

import android.app.Application
import android.os.Parcel
import android.os.Parcelable
import com.bumptech.glide.Glide
import com.solbetor.mobile.common.AnimationRes
import com.solbetor.mobile.common.DimenRes
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage
import com.solbetor.mobile.common.utils.ImageUrlBuilder2
import unnamed.BaseMessage
import unnamed.MessageActionType
import unnamed.MessageHost

open class SimpleMessage(private val message: ChallengeAndPriceRewardsMessage) : BaseMessage(message), Parcelable {
    /**
     * Throws a NullPointerException if the parcel holds no message where writeToParcel put one.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable<ChallengeAndPriceRewardsMessage>(ChallengeAndPriceRewardsMessage::class.java.classLoader)!!)

    init {
        loadRewardImage(ServiceLocator.getComponent().getApplication())
    }


    override fun performAction(simpleActionListener: MessageActionType.MessageAction, messageHandler: MessageHost) {
        super.performAction(simpleActionListener, messageHandler)
        val intent = FullScreenDialogActivity.createIntent(this, messageHandler.analyticsContext, messageHandler.getActivity())
        messageHandler.getActivity().startActivity(intent)
        // This swaps the default activity transition for the dialog enter and exit animations, so
        // it has to come after startActivity to take effect.
        messageHandler.getActivity().overridePendingTransition(AnimationRes.dialogEnter, AnimationRes.dialogExit)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(message, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SimpleMessage> {
        override fun createFromParcel(parcel: Parcel): SimpleMessage {
            return SimpleMessage(parcel)
        }

        override fun newArray(size: Int): Array<SimpleMessage?> {
            return arrayOfNulls(size)
        }
    }

    override fun onShow() {

    }
    override fun onHide() {

    }

    private fun loadRewardImage(application: Application) {
        // Nothing is preloaded when challengeAndPriceRewardsMessage is null.
        val message = challengeAndPriceRewardsMessage ?: return
        // With an empty rewardList no image is requested.
        val reward = message.rewardList.firstOrNull() ?: return
        // The same pixel size is used for width and height, both in the resized URL and in
        // preload. For example, 96 px gives a 96 by 96 image.
        val size = application.resources.getDimensionPixelSize(DimenRes.rewardImageSize)
        Glide.with(application)
              .load(ImageUrlBuilder2.getResizedUrl(reward.imageUrl, size, size))
              .preload(size, size)
    }
}
