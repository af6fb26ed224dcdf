/*
 * Screen listing a member's awards, sorted, in a ListView. The member and whether the user is
 * viewing their own profile arrive as extras under the keys in Extras. On the user's own profile,
 * rows open AwardsActivity and the menu offers logout; for other members, the adapter gets no
 * click listener.
 */
package gbis.gbandroid.ui.profile.awards;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.Award;
import gbis.gbandroid.entities.responses.v3.WsMember;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.home.HomeActivity;

import java.util.Collections;

import unnamed.Analytics;
import unnamed.AwardsListAdapter;
import unnamed.SavedState;

public class AwardsListActivity extends GbActivity implements AwardsListAdapter.AwardClickListener {

    static final class Extras {
        /**
         * createIntent writes these keys and restoreState reads them back.
         */
        public static String MEMBER_EXTRA = "MEMBER";
        public static String USER_LOOKING_AT_PROFILE_EXTRA = "USER_LOOKING_AT_THEIR_PROFILE";
    }

    public static Intent createIntent(final Context context, final WsMember member, boolean userLookingAtProfile) {
        final Bundle extras = new Bundle();
        final Intent awardsIntent = new Intent(context, AwardsListActivity.class);
        extras.putParcelable(Extras.MEMBER_EXTRA, member);
        extras.putBoolean(Extras.USER_LOOKING_AT_PROFILE_EXTRA, userLookingAtProfile);
        awardsIntent.putExtras(extras);
        return awardsIntent;
    }

    @SavedState.Saved
    private WsMember member;
    
    @SavedState.Saved
    private boolean userLookingAtProfile;
    
    private ListView listView;
    private AwardsListAdapter adapter;

    @Override
    public final boolean onCreateMenu(final Menu menu) {
        if (userLookingAtProfile) {
            getMenuInflater().inflate(R.menu.menu_profile, menu);
            return true;
        }

        return false;
    }

    @Override
    protected final void restoreState(final Bundle savedInstanceState) {
        member = savedInstanceState.getParcelable(Extras.MEMBER_EXTRA);
        userLookingAtProfile = savedInstanceState.getBoolean(Extras.USER_LOOKING_AT_PROFILE_EXTRA);
    }
    
    @Override
    protected final void initViews() {
        listView = (ListView) findViewById(R.id.fragment_award_list_wrapper);
    }

    @Override
    protected final void initActionBar(final ActionBar actionBar) {
        actionBar.setTitle(R.string.awards);
    }

    @Override
    protected final void bindContent() {
        // Sorting runs on every bind and reorders the member's own award list in place, using
        // Award's natural ordering.
        Collections.sort(member.getAwards());
        // The adapter is created only once; later binds sort the list but keep the existing
        // adapter.
        if (listView.getAdapter() == null) {
            adapter = new AwardsListAdapter(this, member.getAwards(), resolveClickListener());
            listView.setAdapter(adapter);
        }
    }
    
    private AwardsListAdapter.AwardClickListener resolveClickListener() {
        // For another member's profile the adapter receives null, so onAwardClicked is connected
        // only for the user's own awards.
        return userLookingAtProfile ? this : null;
    }

    @Override
    public final String getScreenName() {
        return getString(R.string.analytics_screen_name_member_award_list);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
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
    protected final int getLayoutId() {
        return R.layout.activity_awards_list;
    }
    
    @Override
    public final void onAwardClicked(Award award) {
        // Logs the tap, then opens the detail screen, passing on the own-profile flag so that
        // screen shows the same menu.
        Analytics.logEvent("UI", getString(R.string.analytics_event_award_clicked), getString(R.string.analytics_label_row));
        startActivity(AwardsActivity.createIntent(this, award, userLookingAtProfile));
    }
}
