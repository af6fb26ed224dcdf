/*
 * Screen that lists the winners of a prize draw, with the draw's end date as the list header. The
 * winners and the draw arrive as intent extras. When no winners are held, onResume submits a
 * WinnersListQuery through QueryDispatcher, and onQueryResult stores the payload and rebuilds the
 * list. The activity registers with the dispatcher in onStart and unregisters in onStop, so the
 * onResume submission happens while it is registered. An error container offers a retry that
 * submits the same query again.
 */
package gbis.gbandroid.ui.prizes.winners;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.PrizeDraw;
import com.solbetor.mobile.common.entities.responses.v2.WsWinners;
import com.solbetor.mobile.webservices.simplewebservices.queries.v2.WinnersListQuery;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.prizes.PrizesErrorContainer;
import gbis.gbandroid.ui.stationsearch.list.ListErrorContainer;

import unnamed.DimensionUtils;
import unnamed.QueryDispatcher;
import unnamed.ResponseValidator;
import unnamed.SavedState;
import unnamed.WinnersAdapter;

public class WinnersActivity extends GbActivity implements QueryDispatcher.QueryResultListener {

    /**
     * The keys "WINNERS" and "PRIZE_DRAW" must match the ones read back in onIntentExtras; both
     * values travel as Parcelables.
     */
    public static Intent createIntent(Context context, WsWinners drawWinners, PrizeDraw prizeDraw) {

        final Intent winnerIntent = new Intent(context, WinnersActivity.class);
        winnerIntent.putExtra("WINNERS", drawWinners);
        winnerIntent.putExtra("PRIZE_DRAW", prizeDraw);
        return winnerIntent;
    }

    private ListView winnersList;
    private WinnersAdapter winnersAdapter;

    private PrizesErrorContainer errorContainer;
    private ProgressBar loader;

    /**
     * Restored through SavedState, so after recreation onResume finds it non-null and does not
     * query again.
     */
    @SavedState.Saved
    private WsWinners winners;

    /**
     * Set only in onIntentExtras; it supplies the date shown in the list header.
     */
    private PrizeDraw prizeDraw;

    @Override
    protected final void onIntentExtras(final Bundle savedInstanceState) {

        super.onIntentExtras(savedInstanceState);
        final WsWinners winnersCache = savedInstanceState.getParcelable("WINNERS");
        prizeDraw = savedInstanceState.getParcelable("PRIZE_DRAW");

        // Only a winners extra that is present replaces the field, so a missing extra leaves any
        // winners already held in place.
        if (winnersCache != null) {
            winners = winnersCache;
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // If we already have the winners, we don't want to get them again
        if (winners == null) {
            loadWinners();
        }
    }

    @Override
    protected final void onStop() {
        super.onStop();
        QueryDispatcher.unregister(WinnersActivity.this);
    }

    @Override
    public final String getScreenName() {
        return getString(R.string.analytics_screen_name_member_prize_winners_list);
    }

    @Override
    public String getAnalyticsContext() {
        return "Win Gas";
    }

    /**
     * GONE rather than INVISIBLE, so the hidden spinner takes no space in the layout.
     */
    private void setLoading(final boolean isLoading) {
        if (isLoading) {
            loader.setVisibility(View.VISIBLE);
        } else {
            loader.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void initViews() {
        super.initViews();
        winnersList = (ListView) findViewById(R.id.activity_prizes_winner_list);
        errorContainer = (PrizesErrorContainer) findViewById(R.id.activity_prizes_winner_error);
        loader = (ProgressBar) findViewById(R.id.activity_prizes_winner_loader);

        // The retry callback reuses loadWinners, so its result comes back through onQueryResult
        // just as the first load does.
        errorContainer.setListErrorContainerListener(new ListErrorContainer.ErrorActionListener() {

            @Override
            public final void onAction(final int actionType) {
                switch (actionType) {
                    // -1: the user asked to try again
                    case -1:
                        loadWinners();
                        break;
                    default:
                        break;
                }

            }
        });

        // The error starts hidden. populateList then shows the spinner when no winners are held
        // yet, or fills the list straight from the intent extras.
        errorContainer.setVisibility(View.GONE);
        populateList();
    }

    @Override
    protected final void onStart() {
        super.onStart();
        QueryDispatcher.register(WinnersActivity.this);
    }

    @Override
    public final void onQueryResult(final QueryDispatcher.QueryResult queryResult) {
        // Only results carrying the request code that loadWinners submits with are handled; all
        // others fall through.
        switch (queryResult.requestCode) {
            case 1100:
                // On success, populateList hides the spinner and sets the adapter. On failure, the
                // spinner is hidden here because populateList is not reached.
                if (ResponseValidator.isValid(this, queryResult)) {
                    winners = (WsWinners) queryResult.response.getPayload();
                    populateList();
                    errorContainer.hideError();
                } else {
                    errorContainer.showNoNetworkError();
                    setLoading(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected final void configureActionBar(final ActionBar actionBar) {
        super.configureActionBar(actionBar);
        actionBar.setTitle(getString(R.string.activity_winners_title));
    }

    private void loadWinners() {

        // The query is built from the last known location of the application's location provider;
        // the code 1100 passed here is the one onQueryResult switches on.
        final WinnersListQuery winnersListQuery = new WinnersListQuery(GBApplication.from(this).getLocationProvider().getLastLocation());
        QueryDispatcher.submit(getTag(), 1100, winnersListQuery);
    }

    private void populateList() {
        // Only the spinner is shown until the list view exists and winners with a non-null list
        // are held, for example when initViews runs before the query returns.
        if (winnersList == null || winners == null || winners.getWinners() == null) {
            setLoading(true);
        } else {
            setLoading(false);
            // A fresh adapter is made on each call, so a reload replaces the previous rows.
            winnersAdapter = new WinnersAdapter(this, winners.getWinners(), new WinnersAdapter.Listener() {
            });
            // The footer is an empty TextView 15dp tall that serves as spacing below the last row.
            final TextView footer = new TextView(this);
            footer.setHeight(DimensionUtils.dpToPx(this, 15.0F));
            // The header and footer are added only when no header exists yet, so repeated calls
            // after a retry do not stack them.
            if (winnersList.getHeaderViewsCount() == 0) {
                winnersList.addHeaderView(createHeaderView(prizeDraw));
                winnersList.addFooterView(footer);
            }
            winnersList.setAdapter(winnersAdapter);
        }
    }

    private View createHeaderView(final PrizeDraw prizeDraw) {
        final LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.component_winners_header,
                null);

        final TextView prizeDrawDateText = (TextView) layout.findViewById(R.id.component_winners_header_text);
        // This reads prizeDraw directly, so a draw must have come in the extras whenever winners
        // are shown.
        prizeDrawDateText.setText(prizeDraw.getEndDate());
        return layout;
    }

    @Override
    public final String getTag() {

        // This is the tag that loadWinners submits the query under.
        return "WinnersWebService";
    }

    @Override
    protected final int getLayoutId() {

        return R.layout.activity_winners;
    }

}
