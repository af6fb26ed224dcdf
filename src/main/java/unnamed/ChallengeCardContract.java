package unnamed;

import com.solbetor.mobile.common.entities.responses.v3.WsChallenge;

/** A home challenge card as its presenter fills it. */
public interface ChallengeCardContract {
    void setLogo(String url);

    void setTitle(String title);

    void setDescription(String description);

    void setProgress(WsChallenge challenge);

    void showProgress();

    void hideProgress();
}
