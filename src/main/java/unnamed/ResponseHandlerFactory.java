/*
 * Holds one shared CommonResponseHandler. Its delegate logs each app message, failure message and
 * rewards message under the CommonResponse tag. Rewards messages are also shown through
 * MessageCenter's message handler. Callers reach it through
 * getInstance().getCommonResponseHandler().
 */
package unnamed;

import android.util.Log;

import com.solbetor.mobile.common.entities.responses.AppMessage;
import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage;
import com.solbetor.mobile.webservices.simplewebservices.CommonResponseHandler;

/**
 * Gives the CommonResponseHandler used when a listener supplies none; it logs what responses carry.
 */
public final class ResponseHandlerFactory {
    /**
     * Created eagerly when the class loads, so every caller gets the same factory and handler.
     */
    private static final ResponseHandlerFactory INSTANCE = new ResponseHandlerFactory();
    private static final String TAG = "CommonResponse";

    /**
     * Built once, so every caller shares this delegate.
     */
    private final CommonResponseHandler handler = new CommonResponseHandler(new CommonResponseHandler.CommonResponseHandlerDelegate() {
        @Override
        public void appMessageReceived(AppMessage appMessage) {
            Log.i(TAG, "app message " + appMessage);
        }

        @Override
        public void responseMessageReceived(String message, int responseCode) {
            // Example: code 0 with "Bad request" logs "response 0: Bad request".
            Log.i(TAG, "response " + responseCode + ": " + message);
        }

        @Override
        public void challengeAndPriceRewardsMessageReceived(ChallengeAndPriceRewardsMessage message) {
            // This logs even when the message is null ("rewards null"), but only a non-null
            // message is shown.
            Log.i(TAG, "rewards " + message);
            // Shown to the user (a challenge completed: the full-screen message)
            if (message != null) MessageCenter.getInstance().getMessageHandler().showRewardsMessage(message);
        }
    });

    /**
     * The private constructor keeps INSTANCE the only instance.
     */
    private ResponseHandlerFactory() {
    }

    public static ResponseHandlerFactory getInstance() {
        return INSTANCE;
    }

    public CommonResponseHandler getCommonResponseHandler() {
        return handler;
    }
}
