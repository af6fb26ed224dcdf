/*
 * Distinct LargeMessage type for the call-to-action variant; it adds no behavior, passing payload
 * and application to the base constructor, which preloads reward images.
 */
package com.solbetor.ui.messages.challengeandpricerewards.large;

import android.app.Application;

import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage;

public class LargeChallengeCompleteCallToActionMessage extends LargeMessage {

    public LargeChallengeCompleteCallToActionMessage(ChallengeAndPriceRewardsMessage challengeAndPriceRewardsMessage, Application application) {
        super(challengeAndPriceRewardsMessage, application);
    }
}
