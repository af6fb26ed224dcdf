/*
 * Detail screen for one award: title, description, a colored progress bar, the badge and a history
 * list. The award, and whether the user is viewing their own profile, come in as extras that
 * restoreState reads back. populateViews asks AwardProgressHelper for the current and next award
 * and picks which description, color and badge to show. The logout menu appears only on the user's
 * own profile, and the progress animation stops when the screen pauses.
 */
package gbis.gbandroid.ui.profile.awards;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.Award;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.home.HomeActivity;
import gbis.gbandroid.ui.shared.GbProgressBar;

import unnamed.Analytics;
import unnamed.AwardProgressHelper;
import unnamed.SavedState;

public class AwardsActivity extends GbActivity {

    public static Intent createIntent(final Context context, final Award award, boolean viewingOwnAward) {
        final Bundle extras = new Bundle();
        final Intent awardsIntent = new Intent(context, AwardsActivity.class);
        // CLEAR_TOP removes any activities that sit above an existing AwardsActivity in the back
        // stack when this intent is started.
        awardsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        extras.putParcelable("AWARD", award);
        // These keys are the ones restoreState reads back; AwardsListActivity uses the same string
        // for the profile flag.
        extras.putBoolean("USER_LOOKING_AT_THEIR_PROFILE", viewingOwnAward);
        awardsIntent.putExtras(extras);
        return awardsIntent;
    }

    @SavedState.Saved
    private Award award;

    @SavedState.Saved
    private boolean userLookingAtProfile;

    private TextView titleText;
    private TextView descriptionText;
    private TextView progressTitleText;
    private GbProgressBar progressBar;
    private TextView historyTitleText;
    private LinearLayout historyList;
    private LargeAwardView awardIcon;

    @Override
    public final boolean onCreateMenu(final Menu menu) {
        // The profile menu with its logout item is inflated only when the user is viewing their
        // own awards.
        if (userLookingAtProfile) {
            getMenuInflater().inflate(R.menu.menu_profile, menu);
            return true;
        }

        return false;
    }

    @Override
    protected final void restoreState(final Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        this.award = savedInstanceState.getParcelable("AWARD");
        this.userLookingAtProfile = savedInstanceState.getBoolean("USER_LOOKING_AT_THEIR_PROFILE");
    }

    @Override
    protected final void initViews() {
        super.initViews();
        titleText = (TextView) findViewById(R.id.component_award_header_title);
        descriptionText = (TextView) findViewById(R.id.component_award_header_description);
        progressTitleText = (TextView) findViewById(R.id.component_award_detailed_progress_title);
        progressBar = (GbProgressBar) findViewById(R.id.component_award_detail_progress_bar);
        historyTitleText = (TextView) findViewById(R.id.component_award_detailed_history_list_title);
        historyList = (LinearLayout) findViewById(R.id.component_award_detailed_history_list);
        awardIcon = (LargeAwardView) findViewById(R.id.component_award_header_icon);
    }

    @Override
    protected final void initActionBar(final ActionBar actionBar) {
        super.initActionBar(actionBar);
        actionBar.setTitle(R.string.awards);
    }

    @Override
    protected final void populateViews() {
        final AwardProgressHelper progressHelper = new AwardProgressHelper(this, award);

        // The title always comes from the current award, and the progress title uses the current
        // level, even when the next award is the one displayed.
        Award awardToDisplay = progressHelper.getAward();
        final Award nextAward = progressHelper.getNextAward();

        String premiseTitle = awardToDisplay.getTitle();
        String premisePath = awardToDisplay.getPremise();
        String awardColor = awardToDisplay.getColor();
        String progressTitle = getString(R.string.activity_award_progress_title, awardToDisplay.getLevel());

        // There are three cases. At the top level, the current description and a max-achieved
        // title are used. With a next award, its description, color and badge replace the current
        // ones. Otherwise, the current award's premise is shown in the current color.
        if (awardToDisplay.isMaxAchieved()) {
            premisePath = awardToDisplay.getDescription();
            progressTitle = getString(R.string.activity_award_progress_title_max_achieved, awardToDisplay.getLevel());
        } else if (nextAward != null) {
            premisePath = nextAward.getDescription();
            awardColor = nextAward.getColor();
            awardToDisplay = nextAward;
        }

        // The bar's color follows the case chosen above, while its fill level comes from the award
        // that was passed in.
        updateProgress(awardColor);
        titleText.setText(premiseTitle);
        // The description is parsed as HTML, so its markup is rendered rather than shown as text.
        descriptionText.setText(Html.fromHtml(premisePath));
        progressTitleText.setText(progressTitle);
        awardIcon.setAward(awardToDisplay);

        progressHelper.populateHistory(historyList);

        // INVISIBLE hides an empty history but keeps its space in the layout.
        if (progressHelper.getCount() == 0) {
            historyTitleText.setVisibility(View.INVISIBLE);
            historyList.setVisibility(View.INVISIBLE);
        }
    }

    private void updateProgress(final String colorString) {
        // The progress value is given to the bar unchanged and then animated; onScreenPaused stops
        // the animation.
        final double progressPercentage = award.getProgress();

        progressBar.setProgress(progressPercentage);
        progressBar.setProgressColor(colorString);
        progressBar.animateProgress();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Logging out records an analytics event, calls userManager.logOut and starts the home
        // screen.
        if (item.getItemId() == R.id.menu_profile_logout) {
            Analytics.logEvent("UI", getString(R.string.analytics_event_log_out), "Menu");
            userManager.logOut();
            startActivity(HomeActivity.createIntent(this));
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected final void onScreenPaused() {
        super.onScreenPaused();
        progressBar.stopProgressAnimation();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.component_award_detailed;
    }

    @Override
    public final String getScreenName() {
        return getString(R.string.analytics_screen_name_member_award_details);
    }
}
