package unnamed;

import com.solbetor.mobile.common.entities.responses.v2.WsChallenge;

/** What the older challenges list does with a challenge (written from its caller). */
public final class ChallengeActions {
    private ChallengeActions() {
    }

    public interface Listener {
        void onChallengeClick(WsChallenge challenge);
    }
}
