/*
 * Distinct LargeMessage type for the challenge-complete variant; it only forwards payload and
 * application to the base constructor, which preloads reward images.
 */
package com.solbetor.ui.messages.challengeandpricerewards.large;

import android.app.Application;

import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage;

public class LargeChallengeCompleteMessage extends LargeMessage {

    public LargeChallengeCompleteMessage(ChallengeAndPriceRewardsMessage challengeAndPriceRewardsMessage, Application application) {
        super(challengeAndPriceRewardsMessage, application);
    }
}
