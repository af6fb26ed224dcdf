package unnamed;

import com.solbetor.mobile.common.entities.responses.Contests;
import com.solbetor.mobile.common.entities.responses.v2.WsLeaderboard;
import com.solbetor.mobile.common.entities.responses.v2.WsLeaderboardMember;
import com.solbetor.mobile.common.entities.responses.v3.WsMember;
import com.solbetor.mobile.common.entities.responses.v3.WsMemberGeneralInfo;

import java.util.ArrayList;

/** The older member profile as its presenter sees it (written from ProfileLoggedInController). */
public interface ProfileLoggedInView {
    void onMemberSelected(WsMember member);

    void showStatistics(WsMemberGeneralInfo generalInfo);

    void showDrawEntries(Contests entries);

    /** The leaderboard's members; the member's position among them, -1 when not ranked. */
    void populateLeaderboard(ArrayList<WsLeaderboardMember> leaders, int currentUserRank, WsLeaderboard leaderboard);

    void openLeaderboard(WsLeaderboard leaderboard, int currentUserRankPosition);

    void onChallengeAwardsRequested();

    void setLoading(boolean isLoading);

    void showLeaderboardSection();

    void hideLeaderboardSection();

    void showNoInternetError();

    void showChallengeButtons();

    void hideChallengeButtons();

    void hideChallengesButton();
}
