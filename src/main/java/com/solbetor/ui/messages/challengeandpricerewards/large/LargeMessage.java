/*
 * A parcelable message holding a challenge-and-rewards payload, whose construction preloads each
 * reward's resized image through Glide. showFullScreen passes this object itself to
 * FullScreenMessageActivity.createIntent, which is why it is written to and read from a Parcel.
 * The parcel layout is payload, message id, then the dismissed flag as one byte, and writeToParcel
 * and the Parcel constructor must keep that same order.
 */
package com.solbetor.ui.messages.challengeandpricerewards.large;

import android.app.Activity;
import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;

import com.bumptech.glide.Glide;
import com.solbetor.mobile.common.AnimationRes;
import com.solbetor.mobile.common.DimenRes;
import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage;
import com.solbetor.mobile.common.entities.responses.v3.WsReward;
import com.solbetor.mobile.common.utils.CollectionUtils;
import com.solbetor.mobile.common.utils.ImageUrlBuilder2;

import unnamed.BaseMessage;
import unnamed.MessageActionType;
import unnamed.MessageHost;

public class LargeMessage extends BaseMessage implements Parcelable {

    LargeMessage(ChallengeAndPriceRewardsMessage challengeAndPriceRewardsMessage, Application application) {
        super(challengeAndPriceRewardsMessage);
        this.message = challengeAndPriceRewardsMessage;

        // Preloading runs at construction, before anything is shown, with the same resized URL and
        // square size that SpotlightView.setReward later requests.
        loadRewardImages(challengeAndPriceRewardsMessage, application);
    }

    private void loadRewardImages(final ChallengeAndPriceRewardsMessage message, final Application application) {
        // Does nothing for a null message, a reward list that CollectionUtils reports as empty, or
        // a null application.
        if (message != null && !CollectionUtils.isEmpty(message.getRewardList()) && application != null) {
            for (WsReward reward : message.getRewardList()) {
                int imageSize = application.getResources().getDimensionPixelSize(DimenRes.rewardImageSize);
                Glide.with(application)
                        .load(ImageUrlBuilder2.getResizedUrl(reward.getImageUrl(), imageSize, imageSize))
                        .preload(imageSize, imageSize);
            }
        }
    }

    @Override
    public void showFullScreen(MessageActionType.MessageAction action, MessageHost messageHost) {
        super.showFullScreen(action, messageHost);

        Activity activity = messageHost.getActivity();
        // Requires the host to return a non-null activity; the enter and exit animations are
        // applied right after the activity is started.
        activity.startActivity(FullScreenMessageActivity.createIntent(this, messageHost.getMessageSource(), activity));
        activity.overridePendingTransition(AnimationRes.fullScreenEnter, AnimationRes.fullScreenExit);
    }

    /**
     * Removal and dismissal need no cleanup for this message type.
     */
    @Override
    public void onMessageRemoved() {

    }

    @Override
    public void onMessageDismissed() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(message, flags);
        dest.writeString(messageId);
        dest.writeByte(dismissed ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; any nonzero byte restores
     * dismissed as true.
     */
    LargeMessage(Parcel in) {
        message = in.readParcelable(ChallengeAndPriceRewardsMessage.class.getClassLoader());
        messageId = in.readString();
        dismissed = in.readByte() != 0;
    }

    public static final Parcelable.Creator<LargeMessage> CREATOR = new Parcelable.Creator<LargeMessage>() {
        @Override
        public LargeMessage createFromParcel(Parcel source) {
            // Always rebuilds a plain LargeMessage, so a subclass written to the parcel comes back
            // as this base type.
            return new LargeMessage(source);
        }

        @Override
        public LargeMessage[] newArray(int size) {
            return new LargeMessage[size];
        }
    };
}
