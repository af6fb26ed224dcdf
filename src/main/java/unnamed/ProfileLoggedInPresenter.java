/*
 * Loads a member profile through QueryDispatcher and fills the view from the reply. loadProfile
 * registers this presenter and submits a MemberQuery under its tag, and the dispatcher hands the
 * reply to onQueryResult on the main thread. Callers set the member id, the own-profile flag and
 * the one-shot open flags before loading. saveState and restoreState keep the id and the
 * own-profile flag. unsubscribe or destroy ends delivery.
 */
package unnamed;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.LeaderboardRowModel;
import com.solbetor.mobile.common.entities.responses.v2.WsLeaderboard;
import com.solbetor.mobile.common.entities.responses.v3.ResponsePayload;
import com.solbetor.mobile.common.entities.responses.v3.WsMember;
import com.solbetor.mobile.common.ui.station.TopSpotterRow;
import com.solbetor.mobile.profile.webservices.MemberQuery;

import gbis.gbandroid.GBApplication;

/**
 * the older member profile's presenter (written from ProfileLoggedInController and its view): the member (the
 * one named, else the member signed in) from the members service with their statistics, leaderboard and draw entries;
 * on the member's own profile the draw entries and challenge buttons show, on another's they don't. A leaderboard or
 * achievements asked for by the opening intent open once the member is in; a pull or a leaderboard row loads again /
 * opens the leaderboard.
 */
public class ProfileLoggedInPresenter implements QueryDispatcher.QueryResultListener, SwipeRefreshLayout.OnRefreshListener,
        TopSpotterRow.RowClickListener {
    private final ProfileLoggedInView view;
    /**
     * Null means the signed-in member; see getMemberId.
     */
    private String memberId;
    private boolean ownProfile;
    /**
     * The two open flags act once, on the first valid reply, and are then cleared.
     */
    private boolean showLeaderboards;
    private boolean showAchievements;
    /**
     * Null until a valid reply arrives, which is why onRowClick checks it.
     */
    private WsMember member;

    public ProfileLoggedInPresenter(ProfileLoggedInView view) {
        this.view = view;
    }

    public void loadProfile() {
        // With no network nothing is submitted and the loading state is not turned on.
        if (!QueryManager.isNetworkAvailable()) {
            view.showNoInternetError();
            return;
        }
        view.setLoading(true);
        // register adds to a set, so calling loadProfile again keeps a single registration.
        QueryDispatcher.register(this);
        DataManagerDelegate session = GBApplication.getInstance().getDataManager();
        // The tag from getTag routes the reply back here; the request code 0 is not read by
        // onQueryResult.
        QueryDispatcher.submit(getTag(), 0, new MemberQuery.MemberQueryBuilder(null, getMemberId(), session)
                .includeGeneral().includeLeaderboard().includeContests().build());
    }

    public void refresh() {
        loadProfile();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public String getTag() {
        // Must match the tag loadProfile submits with, since the dispatcher delivers by tag
        // equality.
        return "ProfileLoggedInPresenter";
    }

    @Override
    public void onQueryResult(QueryDispatcher.QueryResult result) {
        view.setLoading(false);
        // An invalid reply or one without a member only clears loading; the previous member and
        // view stay as they were.
        if (!ResponseValidator.isValid(null, result) || ((ResponsePayload) result.response.getPayload()).getMember() == null) {
            return;
        }
        member = ((ResponsePayload) result.response.getPayload()).getMember();
        view.onMemberSelected(member);
        view.showStatistics(member.getGeneralInfo());
        // ownProfile comes from the setter or restored state, not from comparing member ids.
        if (ownProfile) {
            view.showDrawEntries(member.getContests());
            view.hideChallengeButtons();
        } else {
            view.showChallengeButtons();
        }
        WsLeaderboard leaderboard = member.getLeaderboard();
        // A null leaderboard, a missing member list or an empty list all hide the section.
        if (leaderboard == null || leaderboard.getMembers() == null || leaderboard.getMembers().isEmpty()) {
            view.hideLeaderboardSection();
        } else {
            view.populateLeaderboard(leaderboard.getMembers(), rank(), leaderboard);
        }
        // The leaderboard wins when both flags are set; showAchievements then stays set and acts
        // on a later valid reply.
        if (showLeaderboards) {
            showLeaderboards = false;
            // The leaderboard passed may be null, and rank() then gives -1.
            view.openLeaderboard(leaderboard, rank());
        } else if (showAchievements) {
            showAchievements = false;
            view.onChallengeAwardsRequested();
        }
    }

    /** A leaderboard row opens the whole leaderboard. */
    @Override
    public void onRowClick(LeaderboardRowModel model, TopSpotterRow row) {
        if (member != null) view.openLeaderboard(member.getLeaderboard(), rank());
    }

    private int rank() {
        // The position is the one for getMemberId(), so another member's profile ranks that
        // member; member must already be set.
        return member.getLeaderboard() == null ? -1 : member.getLeaderboard().getOwnMemberPosition(getMemberId());
    }

    /**
     * After unregistering, a reply still in flight finds no listener with this tag and is not
     * delivered.
     */
    public void unsubscribe() {
        QueryDispatcher.unregister(this);
    }

    public void destroy() {
        QueryDispatcher.unregister(this);
    }

    public void saveState(Bundle outState) {
        // The member and the open flags are not saved, so a restored presenter has to load again.
        outState.putString("PROFILE_MEMBER_ID", memberId);
        outState.putBoolean("PROFILE_OWN", ownProfile);
    }

    public void restoreState(Bundle savedState) {
        // A null id saved by saveState still leaves the key, so it restores null, which means the
        // signed-in member.
        if (savedState.containsKey("PROFILE_MEMBER_ID")) {
            memberId = savedState.getString("PROFILE_MEMBER_ID");
            ownProfile = savedState.getBoolean("PROFILE_OWN");
        }
    }

    public boolean isOwnProfile() {
        return ownProfile;
    }

    /** The member named, else the member signed in. */
    public String getMemberId() {
        // The fallback is read on each call, so it follows whoever is signed in at that moment.
        return memberId != null ? memberId : GBApplication.getInstance().getDataManager().getMemberId();
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setOwnProfile(boolean ownProfile) {
        this.ownProfile = ownProfile;
    }

    public void setShowLeaderboards(boolean showLeaderboards) {
        this.showLeaderboards = showLeaderboards;
    }

    public void setShowAchievements(boolean showAchievements) {
        this.showAchievements = showAchievements;
    }
}
