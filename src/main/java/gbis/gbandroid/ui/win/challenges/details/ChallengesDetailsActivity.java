/*
 * Full-screen details for a single challenge. `createIntent` stores the `WsChallenge` under the
 * key "challenge_details". `onStateReady` reads it back and creates the state helper, `initViews`
 * binds the views, and `onReady` gives the challenge to the card and registers this activity as
 * its button listener. A card button click goes to the helper and then finishes the activity,
 * while the close icon and Back both finish with `RESULT_OK`.
 */
package gbis.gbandroid.ui.win.challenges.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v3.WsChallenge;
import gbis.gbandroid.entities.responses.v3.WsChallengeButton;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.win.challenges.BaseChallengesCardView;

import unnamed.ChallengesDetailsStateHelper;

public class ChallengesDetailsActivity extends GbActivity implements BaseChallengesCardView.ChallengeButtonClickListener {

    public static final String CLASS_NAME = ChallengesDetailsActivity.class.getCanonicalName();

    public static Intent createIntent(Context context, WsChallenge challenge) {
        Intent intent = new Intent(context, ChallengesDetailsActivity.class);
        // This key must match the one read back in `onStateReady`.
        intent.putExtra("challenge_details", challenge);
        return intent;
    }

    private ChallengesDetailsStateHelper presenter;
    private WsChallenge challenge;

    @BindView
    public ChallengesDetailsCardView challengesDetailsCardView;
    @BindView
    public ImageView closeButton;

    @BindDimen
    public int achievementImageElevation;

    @Override
    protected void onStateReady(Bundle b,Bundle savedInstanceState) {
        super.onStateReady(b,savedInstanceState);

        challenge = (WsChallenge) b.get("challenge_details");

        // The helper receives this activity and handles saving state, restoring state and button
        // clicks.
        presenter = new ChallengesDetailsStateHelper(this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        ButterKnife.bind(this);
    }

    @Override
    protected void onReady() {
        super.onReady();

        // Needs both `challenge` from `onStateReady` and the view bound in `initViews` to be set
        // before this runs.
        challengesDetailsCardView.setChallenge(challenge);
        challengesDetailsCardView.setOnChallengeButtonClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The helper writes its state into the bundle before the framework saves the view state.
        presenter.saveInstanceState(outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        presenter.restoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Both Back and the close icon end with `RESULT_OK` for the calling screen.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_challenges_details;
    }

    @Override
    public String getAnalyticsContext() {
        return "Achievements";
    }

    @Nullable
    @Override
    public String getScreenName() {
        return "Challenge_Details";
    }


    @Override
    public void onChallengeButtonClick(WsChallengeButton buttonChallengeClicked) {
        presenter.handleButtonClick(buttonChallengeClicked);
        // Closes once the helper has handled the click; no result is set on this path.
        finish();
    }

    @OnClick
    public void onCloseButtonClick() {
        // Goes through `onBackPressed` so that closing also sets `RESULT_OK`.
        onBackPressed();
    }
}
