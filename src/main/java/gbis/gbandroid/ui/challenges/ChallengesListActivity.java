/*
 * Fetches the weekly and daily challenges for the last known location and shows them in a
 * ListView. loadChallenges submits a query under request code 900, keyed by getTag. onQueryResult
 * stores the payload and flattens it with collectChallenges, only to choose between the list and
 * an empty view; showChallenges then hands the two separate lists to the adapter. Clicking a
 * challenge that has a link opens it for a result, and onActivityResult reloads the list
 * afterward.
 */
package gbis.gbandroid.ui.challenges;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solbetor.mobile.common.entities.responses.v2.WsChallenge;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.queries.v2.ChallengesListQuery;
import gbis.gbandroid.queries.v2.ChallengesListQuery.ChallengesListData;
import gbis.gbandroid.ui.GbActivity;

import java.util.ArrayList;

import unnamed.ChallengeActions;
import unnamed.ChallengeIntents;
import unnamed.ChallengesAdapter;
import unnamed.QueryDispatcher;
import unnamed.QueryDispatcher.QueryResult;
import unnamed.QueryDispatcher.QueryResultListener;
import unnamed.ResponseValidator;
import unnamed.SavedState.Saved;

public class ChallengesListActivity extends GbActivity implements QueryResultListener
{
    private ListView listView;
    /**
     * Raw payload of the last valid response; showChallenges reads the weekly and daily lists from
     * it, so it must be set whenever challenges is non-null.
     */
    @Saved private ChallengesListData queryResult;
    /**
     * Weekly then daily challenges in one list, used to test for emptiness and, in populateViews,
     * to decide whether there is data to render.
     */
    @Saved private ArrayList<WsChallenge> challenges;
    private ChallengesAdapter adapter;
    private View progressLayout;
    private ChallengeActions.Listener itemClickListener = new ChallengeActions.Listener()
    {
        @Override
        public final void onChallengeClick(WsChallenge challenge)
        {
            // A challenge without a link does nothing; ChallengeIntents.create may also return
            // null, and then nothing starts.
            if (challenge != null && !TextUtils.isEmpty(challenge.getLinkUrl()))
            {
                final Intent intent = ChallengeIntents.create(ChallengesListActivity.this,
                        GBApplication.from(ChallengesListActivity.this).getLocationProvider(), challenge.getLinkUrl());
                // Started for a result (code 999) so that returning triggers onActivityResult and
                // a reload.
                if (intent != null)
                    startActivityForResult(intent, 999);
            }
        }
    };

    public static Intent createIntent(final Context context)
    {
        return new Intent(context, ChallengesListActivity.class);
    }

    @Override
    public final String getScreenName()
    {
        return getString(R.string.analytics_screen_name_challenges_list);
    }

    @Override
    public String getAnalyticsContext()
    {
        return "Challenges";
    }

    @Override
    protected final int getLayoutId()
    {
        return R.layout.activity_challenges_list;
    }

    @Override
    protected final void initViews()
    {
        listView = (ListView)findViewById(R.id.activity_challenges_list_wrapper);
        progressLayout = findViewById(R.id.activity_challenges_list_progress_layout);
    }

    @Override
    protected final void onReady()
    {
        // Loads on every onReady call, even when populateViews has already shown held challenges;
        // the new result then replaces them.
        loadChallenges();
    }

    @Override
    protected final void populateViews()
    {
        super.populateViews();

        if (challenges != null)
        {
            hideProgress();
            showChallenges();
        }
    }

    private void loadChallenges()
    {
        final ChallengesListQuery query = new ChallengesListQuery(this, GBApplication.from(this).getLocationProvider().getLastLocation());
        QueryDispatcher.submit(getTag(), 900, query);
    }

    @Override
    protected final void onStart()
    {
        super.onStart();
        QueryDispatcher.register(this);
    }

    @Override
    protected final void onStop()
    {
        super.onStop();
        QueryDispatcher.unregister(this);
    }

    @Override
    public final void onQueryResult(QueryResult result)
    {
        // Only request 900 is handled; progress hides for valid and invalid responses alike.
        if (result.requestCode == 900)
        {
            hideProgress();

            // An invalid response closes the screen instead of showing an empty list.
            if (!ResponseValidator.isValid(this, result))
                finish();
            else
            {
                queryResult = (ChallengesListData)result.response.getPayload();
                challenges = collectChallenges();

                if (challenges.size() > 0)
                    showChallenges();
                else
                    showNoChallenges();
            }
        }
    }

    private ArrayList<WsChallenge> collectChallenges()
    {
        // Never returns null: with no payload or null lists the result is empty. Weeklies come
        // first, so 2 weekly and 3 daily challenges give a list of 5 with the weeklies at
        // positions 0 and 1.
        final ArrayList<WsChallenge> result = new ArrayList<>();

        if (queryResult != null)
        {
            final ArrayList<WsChallenge> weeklies = queryResult.getWeeklyChallenges();

            if (weeklies != null && weeklies.size() > 0)
                result.addAll(weeklies);

            final ArrayList<WsChallenge> dailies = queryResult.getDailyChallenges();

            if (dailies != null && dailies.size() > 0)
                result.addAll(dailies);
        }

        return result;
    }

    private void showChallenges()
    {
        // The adapter is built once; later results clear it, set the new lists and notify it, then
        // it is attached to the ListView again.
        if (adapter == null)
            adapter = new ChallengesAdapter(this, queryResult.getWeeklyChallenges(), queryResult.getDailyChallenges(), itemClickListener);
        else
        {
            adapter.clear();
            adapter.setChallenges(queryResult.getWeeklyChallenges(), queryResult.getDailyChallenges());
            adapter.notifyDataSetChanged();
        }
        listView.setAdapter(adapter);
    }

    @SuppressLint("InflateParams")
    private void showNoChallenges()
    {
        final ViewGroup parent = (ViewGroup)listView.getParent();
        // The empty view takes the ListView's layout params and is added before the ListView is
        // removed from its parent, so it occupies the list's slot.
        View wrapper = LayoutInflater.from(this).inflate(R.layout.component_challenges_list_no_challenges, null);
        parent.addView(wrapper, listView.getLayoutParams());
        parent.removeView(listView);
    }

    private void hideProgress()
    {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public final String getTag()
    {
        // Used as the dispatcher key for this screen's queries.
        return "ChallengesListWebService";
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Posting with zero delay to the main looper runs loadChallenges after this callback
        // returns rather than inside it; the reload happens whatever the request or result code.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            public void run()
            {
                loadChallenges();
            }
        }, 0);
    }
}
