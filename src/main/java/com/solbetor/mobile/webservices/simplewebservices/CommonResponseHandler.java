package com.solbetor.mobile.webservices.simplewebservices;

import com.solbetor.mobile.common.entities.responses.AppMessage;
import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage;

/**
 * This class acts as a delegate for response messages that need to be handled every time across
 * all web service requests with convenience methods for a consumer to decide what action to take.
 */
public class CommonResponseHandler {

    /**
     * Every message is forwarded to this delegate. A null delegate is not caught here; it fails
     * only when the first message arrives.
     */
    private CommonResponseHandlerDelegate delegate;

    public CommonResponseHandler(CommonResponseHandlerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The forwarding methods are final, so a subclass cannot intercept them. To change what
     * happens, supply a different delegate instead.
     */
    public final void onAppMessageReceived(AppMessage appMessage) {
        delegate.appMessageReceived(appMessage);
    }

    public final void onResponseMessageReceived(String message, int responseCode) {
        delegate.responseMessageReceived(message, responseCode);
    }

    public final void onChallengeAndPriceRewardsMessageReceived(ChallengeAndPriceRewardsMessage challengeAndPriceRewardsMessage) {
        delegate.challengeAndPriceRewardsMessageReceived(challengeAndPriceRewardsMessage);
    }

    public interface CommonResponseHandlerDelegate {
        void appMessageReceived(AppMessage appMessage);

        void responseMessageReceived(String message, int responseCode);

        void challengeAndPriceRewardsMessageReceived(ChallengeAndPriceRewardsMessage challengeAndPriceRewardsMessage);
    }
}
