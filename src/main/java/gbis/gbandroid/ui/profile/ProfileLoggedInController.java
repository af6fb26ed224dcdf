/*
 * Shows a logged-in member's profile as a Conductor controller: statistics, draw entries, a
 * price-report leaderboard and challenge buttons. It is a passive view for
 * ProfileLoggedInPresenter. It passes settings such as the member id, the own-profile flag and
 * which section to open, along with lifecycle events, to the presenter. The presenter calls back
 * into the show, hide, populate and setLoading methods. Views are bound with Butter Knife in
 * onCreateView and unbound in onDestroyView, which is why several callbacks null-check them.
 * Clicks track an analytics event and then start another activity.
 */
package gbis.gbandroid.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import gbis.gbandroid.R;
import com.solbetor.mobile.common.entities.responses.Contests;
import com.solbetor.mobile.common.entities.responses.v2.WsLeaderboard;
import com.solbetor.mobile.common.entities.responses.v2.WsLeaderboardMember;
import com.solbetor.mobile.common.entities.responses.v3.WsMember;
import com.solbetor.mobile.common.entities.responses.v3.WsMemberGeneralInfo;
import com.solbetor.mobile.common.ui.GBSwipeRefreshLayout;
import gbis.gbandroid.ui.TypeFaceTextView;
import gbis.gbandroid.ui.main.MainActivity;
import gbis.gbandroid.ui.profile.leaderboard.LeaderboardActivity;
import com.solbetor.mobile.common.entities.LeaderboardType;
import com.solbetor.mobile.common.ui.station.TopSpotterRow;
import gbis.gbandroid.ui.win.achievements.AchievementsActivity;
import gbis.gbandroid.ui.win.wingas.WinGasActivity;

import java.util.ArrayList;

import unnamed.BaseController;
import unnamed.ToolbarConfig;
import unnamed.ProfileLoggedInView;
import unnamed.ProfileLoggedInPresenter;
import unnamed.ToastUtils;
import com.solbetor.mobile.common.utils.ViewUtils;
import unnamed.ChallengeAwardsButtonEvent;
import unnamed.LeaderboardButtonEvent;
import unnamed.DrawEntriesButtonEvent;
import unnamed.App;
import unnamed.RefreshableScreen;

public class ProfileLoggedInController extends BaseController implements ProfileLoggedInView, RefreshableScreen {
    @BindView(R.id.leaderBoardContainer)
    public LinearLayout leaderBoardContainer;
    @BindView(R.id.leaderBoardLabelContainer)
    public LinearLayout leaderBoardLabelContainer;
    @BindView(R.id.drawerEntriesButtonContainer)
    public LinearLayout drawerEntriesButtonContainer;
    @BindView(R.id.leaderBoardCard)
    public CardView leaderBoardCard;
    @BindView(R.id.swipeRefreshLayout)
    public GBSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.contentLayout)
    public ViewGroup contentLayout;
    @BindView(R.id.profilePriceLabelTextView)
    public TypeFaceTextView profilePriceLabelTextView;
    @BindView(R.id.profileStatisticsView)
    public ProfileStatisticsView profileStatisticsView;
    @BindView(R.id.profileDrawEntriesButton)
    public TypeFaceTextView profileDrawEntriesButton;
    @BindView(R.id.profileChallengesButton)
    public TypeFaceTextView profileChallengesButton;
    /**
     * Created along with the controller, so setters called before any view exists are held by the
     * presenter. It also acts as the pull-to-refresh listener and the leaderboard row click
     * listener.
     */
    private ProfileLoggedInPresenter presenter = new ProfileLoggedInPresenter(this);
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_profile_logged_in, container, false);
        // Binding must come before setupSwipeRefresh, which uses the bound swipeRefreshLayout.
        unbinder = ButterKnife.bind(this, view);
        setupSwipeRefresh();
        return view;
    }

    @Override
    protected void onAttach(@NonNull View root) {
        super.onAttach(root);
        // Inside ProfileActivity the toolbar is rebuilt on every attach; any other host keeps its
        // toolbar.
        if (getActivity() instanceof ProfileActivity) {
            ((ProfileActivity) getActivity()).setupToolbar2();
        }
        // Loading starts on every attach, and onDetach unsubscribes the presenter again.
        presenter.loadProfile();

        // Each extra is removed after it is read, so its section opens on this attach only and not
        // on later ones. When both extras are present, leaderboards win and the achievements extra
        // stays in the intent.
        if (getActivity().getIntent().hasExtra("SHOULD_SHOW_LEADERBOARDS")) {
            getActivity().getIntent().removeExtra("SHOULD_SHOW_LEADERBOARDS");
            presenter.setShowLeaderboards(true);
        } else if (getActivity().getIntent().hasExtra("SHOULD_SHOW_ACHIEVEMENTS")) {
            getActivity().getIntent().removeExtra("SHOULD_SHOW_ACHIEVEMENTS");
            presenter.setShowAchievements(true);
        }
    }

    private void setupSwipeRefresh() {
        // The presenter itself receives the refresh callbacks.
        swipeRefreshLayout.setOnRefreshListener(presenter);
        swipeRefreshLayout.setColorSchemeResources(
                R.color.blue_highways,
                R.color.go_green,
                R.color.sunset_red
        );
    }

    @Override
    protected void onDestroyView(@NonNull View view) {
        // Unbinding nulls the bound fields, so later presenter callbacks must check them before
        // use.
        unbinder.unbind();
        presenter.unsubscribe();
        super.onDestroyView(view);
    }

    @Override
    protected void onDetach(@NonNull View root) {
        presenter.unsubscribe();
        super.onDetach(root);
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed only with the controller itself, not when only its view goes
        // away.
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public String getAnalyticsContext() {
        return "Profile";
    }

    @Override
    public String getScreenName() {
        return "Member_Profile";
    }

    @Override
    public ToolbarConfig getToolbarConfig() {
        return null;
    }

    @Override
    public void onMemberSelected(WsMember member) {
        // In MainActivity with a parent screen, the member is shown through that screen. In
        // ProfileActivity only the toolbar is updated. In any other case nothing happens.
        if (getParentScreen() != null && getActivity() instanceof MainActivity) {
            getParentScreen().showMember(member, true);
        } else if (getActivity() instanceof ProfileActivity) {
            ((ProfileActivity) getActivity()).updateMember(member, false);
        }
    }

    @Override
    public void showStatistics(WsMemberGeneralInfo wsMemberGeneralInfo) {
        if (profileStatisticsView != null) {
            profileStatisticsView.bindStatistics(wsMemberGeneralInfo, presenter.isOwnProfile());
        }
    }

    @Override
    public void showDrawEntries(Contests entries) {
        // Returns early when detached or when there is no contest data, because the resources come
        // from the activity.
        if (getActivity() == null || entries == null) {
            return;
        }
        int drawEntriesAmount = entries.getTicketsAvailable();
        if (profileDrawEntriesButton != null) {
            // The amount both picks the plural form and fills its format argument. The number is
            // then prefixed as well, so 3 entries gives "3 " followed by the plural text.
            String drawText = getActivity().getResources().getQuantityString(R.plurals.draw_entries, drawEntriesAmount, drawEntriesAmount);
            profileDrawEntriesButton.setText(String.format("%d %s", drawEntriesAmount, drawText));
        }
    }

    @Override
    public void populateLeaderboard(final ArrayList<WsLeaderboardMember> leaders, final int currentUserRank, final WsLeaderboard wsLeaderboard) {
        if (leaderBoardContainer != null) {
            leaderBoardContainer.removeAllViews();
            // Inflated without a parent and added after the rows, so it is always the last child.
            View lastCard = LayoutInflater.from(getActivity()).inflate(R.layout.component_big_white_button, null);
            // A rank of -1 means the member is not ranked
            if (currentUserRank != -1) {
                for (int i = 0; i < leaders.size(); i++) {
                    TopSpotterRow topSpotterRow = new TopSpotterRow(getActivity());
                    WsLeaderboardMember leader = leaders.get(i);
                    // Only the first row is the leader, and it is the user's when their rank is 0.
                    if (i == 0) {
                        markFirstPlace(currentUserRank, leader);
                    }
                    // Every row gets the same owner index, one more than the user's rank: rank 0
                    // gives 1, and rank 4 gives 5.
                    leader.setOwnerIndex(currentUserRank + 1);
                    topSpotterRow.bindModel(leader, leader.getLocalRank(), LeaderboardType.PRICE_REPORTS);
                    topSpotterRow.setRankedRowModelOnClickListener(presenter);
                    leaderBoardContainer.addView(topSpotterRow);
                }
            } else {
                // INVISIBLE keeps the label's space in the layout, unlike GONE.
                profilePriceLabelTextView.setVisibility(View.INVISIBLE);
                // Passing true attaches the no-rank row to the container directly.
                LayoutInflater
                        .from(getActivity())
                        .inflate(R.layout.component_leaderboard_no_rank_row, leaderBoardContainer, true);
            }
            leaderBoardContainer.addView(lastCard);
            leaderBoardContainer.setVisibility(View.VISIBLE);
            leaderBoardCard.setVisibility(View.VISIBLE);
            lastCard.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The listener captures this call's leaderboard and rank, and each populate
                    // builds a new button, so a click opens the data last populated.
                    ProfileLoggedInController.this.openLeaderboard(wsLeaderboard, currentUserRank);
                }
            });
        }
    }

    @OnClick(R.id.profileDrawEntriesButton)
    public void onEntriesButtonClicked() {
        App.getInstance().getAnalytics().track(new DrawEntriesButtonEvent(this, "Button"));
        Intent intent = WinGasActivity.createIntent(getActivity());
        startActivity(intent);
    }

    @Override
    public void openLeaderboard(WsLeaderboard wsLeaderboard, int currentUserRankPosition) {
        // With a null leaderboard the click does nothing and tracks no event.
        if (wsLeaderboard != null) {
            App.getInstance().getAnalytics().track(new LeaderboardButtonEvent(this, "Leaderboard_Button"));
            Intent intent = LeaderboardActivity.createIntent(getActivity(), wsLeaderboard, currentUserRankPosition);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onChallengeAwardsRequested() {
        // Requests from the presenter take the same path as the button, including its analytics
        // event.
        onChallengeAwardsClicked();
    }

    @OnClick(R.id.profileChallengesButton)
    public void onChallengeAwardsClicked() {
        Intent intent;
        // On the own profile this opens the user's achievements, otherwise the achievements for
        // the presenter's member id. The analytics flag records which one.
        if (presenter.isOwnProfile()) {
            App.getInstance().getAnalytics().track(new ChallengeAwardsButtonEvent(this, "Button", true));
            intent = AchievementsActivity.newIntent(getActivity());
        } else {
            App.getInstance().getAnalytics().track(new ChallengeAwardsButtonEvent(this, "Button", false));
            intent = AchievementsActivity.newIntentForMember(getActivity(), presenter.getMemberId());
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay);
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(isLoading);
        }
        // Content is hidden while loading and shown again once loading ends.
        if (isLoading) {
            ViewUtils.hide((View) contentLayout);
        } else {
            ViewUtils.show((View) contentLayout);
        }
    }

    @Override
    public void showLeaderboardSection() {
        // Showing also reveals the draw-entries container, which hideLeaderboardSection leaves
        // unchanged.
        ViewUtils.show((View) leaderBoardContainer);
        ViewUtils.show((View) leaderBoardLabelContainer);
        ViewUtils.show((View) drawerEntriesButtonContainer);
        ViewUtils.show((View) leaderBoardCard);
    }

    @Override
    public void hideLeaderboardSection() {
        ViewUtils.hide((View) leaderBoardContainer);
        ViewUtils.hide((View) leaderBoardCard);
        ViewUtils.hide((View) leaderBoardLabelContainer);
    }

    private void markFirstPlace(int currentUserRank, WsLeaderboardMember leader) {
        if (currentUserRank == 0) {
            leader.setChamp(true);
        }
    }

    @Override
    protected void onRestoreViewState(@NonNull View view, @NonNull Bundle savedInstanceState) {
        // Presenter state travels in the same bundle as the view state, so it survives view
        // recreation.
        presenter.restoreState(savedInstanceState);
        super.onRestoreViewState(view, savedInstanceState);
    }

    @Override
    protected void onSaveViewState(@NonNull View view, @NonNull Bundle outState) {
        presenter.saveState(outState);
        super.onSaveViewState(view, outState);
    }

    /**
     * Stored on the presenter, so it can be set before the view exists, as ProfileActivity does.
     */
    public void setMemberId(String memberId) {
        this.presenter.setMemberId(memberId);
    }

    @Override
    public void showNoInternetError() {
        ToastUtils.INSTANCE.show(getActivity(), R.string.errorMessage_noInternetConnection, Toast.LENGTH_SHORT);
    }

    @Override
    public void showChallengeButtons() {
        ViewUtils.hide((View) drawerEntriesButtonContainer);
        ViewUtils.hide((View) leaderBoardLabelContainer);
        ViewUtils.hide(profileChallengesButton);
    }

    @Override
    public void hideChallengeButtons() {
        ViewUtils.show((View) drawerEntriesButtonContainer);
        ViewUtils.show((View) leaderBoardLabelContainer);
        ViewUtils.show(profileChallengesButton);
    }

    @Override
    public void hideChallengesButton() {
        ViewUtils.hide(profileChallengesButton);
    }

    public void setShowLeaderboards(boolean showLeaderboards) {
        presenter.setShowLeaderboards(showLeaderboards);
    }

    public void setShowAchievements(boolean showAchievements) {
        presenter.setShowAchievements(showAchievements);
    }

    /**
     * The own-profile flag also serves as the challenge setting; ProfileActivity passes its intent
     * flag here.
     */
    public void setShowChallenges(boolean isOwnProfile) {
        presenter.setOwnProfile(isOwnProfile);
    }

    @Override
    public void refreshContent() {
        presenter.refresh();
    }
}
