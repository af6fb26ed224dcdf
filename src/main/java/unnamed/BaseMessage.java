package unnamed;

import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage;

import java.util.UUID;

/**
 * A message the web services send with an answer (a challenge completed, a first price report), shown over the app's
 * screens through the MessageBus: each kind shows itself (the large message opens the full-screen message, the simple
 * one the full-screen dialog). Written from its kinds' calls.
 */
public abstract class BaseMessage {
    protected ChallengeAndPriceRewardsMessage message;
    protected String messageId;
    protected boolean dismissed;

    protected BaseMessage() {
    }

    protected BaseMessage(ChallengeAndPriceRewardsMessage message) {
        this.message = message;
        this.messageId = UUID.randomUUID().toString();
    }

    public ChallengeAndPriceRewardsMessage getChallengeAndPriceRewardsMessage() {
        return message;
    }

    public String getMessageId() {
        return messageId;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    /** Shown on the screen in front (its host): the message's own action. */
    public void showFullScreen(MessageActionType.MessageAction action, MessageHost messageHost) {
        onShow();
        performAction(action, messageHost);
    }

    public void performAction(MessageActionType.MessageAction action, MessageHost messageHost) {
    }

    /** Closed by the user: no longer shown. */
    public void dismiss() {
        dismissed = true;
        onHide();
        onMessageDismissed();
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onMessageRemoved() {
    }

    public void onMessageDismissed() {
    }
}
