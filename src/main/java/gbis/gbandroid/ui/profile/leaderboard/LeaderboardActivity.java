/*
 * Shows a leaderboard's members in a scrolling list and, when an owner index is given, pins a bold
 * copy of that member's row below the list. createIntent writes the leaderboard and owner index as
 * extras, onIntentExtras reads them back, and onReady builds the list and pinned row from them.
 * Tapping another member opens their profile, while tapping the pinned row collapses the app bar
 * and scrolls the list to the owner. The list's scroll position is saved into the instance Bundle,
 * read back in onRestoreInstanceState and applied in onResume.
 */
package gbis.gbandroid.ui.profile.leaderboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import com.solbetor.mobile.common.entities.responses.v2.WsLeaderboard;
import com.solbetor.mobile.common.entities.responses.v2.WsLeaderboardMember;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.profile.ProfileActivity;
import com.solbetor.mobile.common.LeaderboardRowModel;
import com.solbetor.mobile.common.entities.LeaderboardType;
import com.solbetor.mobile.common.ui.station.TopSpotterRow;

import java.util.ArrayList;

import unnamed.App;
import unnamed.ButtonEvent;
import unnamed.LeaderboardAdapter;
import unnamed.SavedState;
import unnamed.ScreenEvent;

public class LeaderboardActivity extends GbActivity implements LeaderboardAdapter.Listener, TopSpotterRow.RowClickListener{
    @SavedState.Saved
    private WsLeaderboard leaderboard;
    @SavedState.Saved
    private int ownerMemberIndex;

    @BindView(R.id.coordinatorLayout)
    public CoordinatorLayout coordinatorLayout;
    @BindView(R.id.appbarlayout)
    public AppBarLayout appBarLayout;
    @BindView(R.id.bottomRowContainer)
    public LinearLayout bottomRowContainer;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private Parcelable scrollState;

    /**
     * The extra keys "leaderboard" and "OWNER_MEMBER_INDEX" must match the ones onIntentExtras
     * reads. Passing -1 as memberIndex means no pinned owner row.
     */
    public static Intent createIntent(Context context, WsLeaderboard leaderboard, int memberIndex) {
        Intent intent = new Intent(context, LeaderboardActivity.class);
        intent.putExtra("leaderboard", leaderboard);
        intent.putExtra("OWNER_MEMBER_INDEX", memberIndex);
        return intent;
    }

    @Override
    protected void initViews() {
        super.initViews();

        ButterKnife.bind(this);
    }

    @Override
    protected void onIntentExtras(Bundle extras) {
        leaderboard = extras.getParcelable("leaderboard");
        ownerMemberIndex = extras.getInt("OWNER_MEMBER_INDEX");
        // finish() does not stop the rest of the lifecycle at once, which is why onReady checks
        // leaderboard for null again.
        if (leaderboard == null) {
            finish();
        }
    }

    @Override
    protected void onReady() {
        super.onReady();
        if (leaderboard != null) {
            LeaderboardAdapter adapter = new LeaderboardAdapter(leaderboard.getMembers());
            adapter.setListener(this);

            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            // Any value other than -1 must be a valid index into the members list, or members.get
            // throws. For example, 3 members allow only 0 to 2.
            if (ownerMemberIndex != -1) {
                // Clearing the container first keeps a repeated onReady from stacking a second
                // pinned row.
                bottomRowContainer.removeAllViews();
                TopSpotterRow row = new TopSpotterRow(this);
                ArrayList<WsLeaderboardMember> members = leaderboard.getMembers();
                // The row always shows the member's local rank and is always bound as
                // PRICE_REPORTS, whatever the leaderboard holds.
                row.bindModel(members.get(ownerMemberIndex), members.get(ownerMemberIndex).getLocalRank(), LeaderboardType.PRICE_REPORTS);
                row.applyDefaultTextColor();
                row.setAllTextsFont(Typeface.DEFAULT_BOLD);
                bottomRowContainer.addView(row);
                row.setRankedRowModelOnClickListener(this);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leaderboard;
    }

    @Override
    public String getAnalyticsContext() {
        return "Profile";
    }

    @Nullable
    @Override
    public String getScreenName() {
        return "Member_Leaderboard";
    }

    @Override
    public void onMemberClicked(WsLeaderboardMember member) {
        // Tapping your own entry does nothing. The comparison calls equals on the member's id, so
        // that id must be non-null.
        if (!member.getMemberId().equals(eventBus.getSessionMemberId())) {
            App.get().getAnalyticsTracker().track(new ButtonEvent(this, "Button", -1, false));
            startActivity(ProfileActivity.createIntent(this, false, member.getMemberId()));
        }
    }


    @Override
    public void onRowClick(LeaderboardRowModel spotterInfo, TopSpotterRow row) {
        // layoutManager is only set in onReady when a leaderboard exists, so a tap before that is
        // ignored.
        if(layoutManager != null && recyclerView != null){
            collapseAppBar();
            // The offset is in pixels from the list's top. With ownerMemberIndex 12, item 12 ends
            // up 4px below the top edge.
            layoutManager.scrollToPositionWithOffset(ownerMemberIndex, 4);
            App.get().getAnalyticsTracker().track(new ScreenEvent(this, "Leaderboard_Bottom_Row"));
        }
    }

    /**
     * Collapses the bar by sending its behavior a fast fling reported as consumed. Nothing happens
     * if the bar has no behavior.
     */
    public void collapseAppBar() {
        //getting the appBarLayout params
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        //getting the behavior from the layoutParams
        AppBarLayout.Behavior behavior=(AppBarLayout.Behavior)(params.getBehavior());
        //ignore if no behavior is set
        if(null!=behavior) {
            //fling upwards to collapse the app bar
            behavior.onNestedFling(coordinatorLayout, appBarLayout, null, 0, 10000, true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (layoutManager != null && recyclerView != null) {
            // The snapshot goes into the Bundle under "SCROLL_INDEX" and is also kept in
            // scrollState.
            scrollState = layoutManager.onSaveInstanceState();
            outState.putParcelable("SCROLL_INDEX", scrollState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Android calls onRestoreInstanceState before onResume, so the scroll state read here
            // is ready when onResume applies it.
            scrollState = savedInstanceState.getParcelable("SCROLL_INDEX");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a fresh start scrollState is null and the list keeps its default position.
        if (scrollState != null) {
            layoutManager.onRestoreInstanceState(scrollState);
        }
    }
}
