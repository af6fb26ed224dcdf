/*
 * Passes the parts of a ResponseMessage to a CommonResponseHandler, checking each for null first.
 */
package unnamed;

import com.solbetor.mobile.common.entities.responses.AppMessage;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.solbetor.mobile.webservices.simplewebservices.CommonResponseHandler;

/**
 * Hands the parts every response may carry (app messages, challenge and price rewards, a failure
 * message) to a CommonResponseHandler.
 */
public final class ResponseProcessor {
    private ResponseProcessor() {
    }

    /**
     * The response must be non-null because it is dereferenced at once. App messages go first, in
     * list order, then the rewards message, then the failure message.
     */
    public static void process(ResponseMessage<?> response, CommonResponseHandler handler) {
        if (response.getAppMessages() != null) {
            for (AppMessage message : response.getAppMessages()) {
                handler.onAppMessageReceived(message);
            }
        }
        if (response.getCustomMessages() != null && response.getCustomMessages().getChallengeAndPriceRewardsMessage() != null) {
            handler.onChallengeAndPriceRewardsMessageReceived(response.getCustomMessages().getChallengeAndPriceRewardsMessage());
        }
        // A success response's message never reaches the handler; only a failure code with a
        // non-null message does.
        if (response.getResponseCode() == ResponseMessage.RESPONSE_CODE_FAILURE && response.getResponseMessage() != null) {
            handler.onResponseMessageReceived(response.getResponseMessage(), response.getResponseCode());
        }
    }
}
