/*
 * Runs an instant-win draw for a contest entry and shows the result. It opens with a contest and
 * an analytics map, sends the draw request, and posts a ResultEvent. The view stays in a loading
 * state until the response's UI content arrives. A win styles the main button from the response
 * and leads to InstantWinEnterInfoActivity to claim the prize; when that returns RESULT_OK, a
 * claim-success view replaces the win text. A loss styles the prize button to open an external
 * link, and the main button just closes the screen.
 */
package gbis.gbandroid.ui.contests;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.entities.responses.v3.WsActionButton;
import gbis.gbandroid.entities.responses.v3.WsClaimPrizeDetails;
import gbis.gbandroid.entities.responses.v3.WsContestEntryDetails;
import gbis.gbandroid.entities.responses.v3.WsInstantWinContest;
import gbis.gbandroid.entities.responses.v3.WsLink;
import gbis.gbandroid.entities.responses.v3.WsUiContent;
import gbis.gbandroid.queries.v3.EnterInstantWinDrawQuery;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.utils.WebServiceUtils;

import java.util.HashMap;

import unnamed.AppEventBus;
import unnamed.InstanceState;
import unnamed.AnalyticsTracker;
import unnamed.RequestManager;
import unnamed.ImageUtils;

/**
 * Results from RequestManager arrive through the Listener, and clicks on both buttons come through
 * onClick.
 */
public class InstantWinResultActivity extends GbActivity implements RequestManager.Listener, View.OnClickListener {

    private static final String ARG_RESULT = "instantWinContest";
    private static final String ARG_ANALYTICS = "instantWinAnalyticsMap";

    private static final int LOAD_DRAW = 1102;
    private static final String TRACKING_TAG = "Instant Win";
    private static final String ANALYTICS_SCREEN = "Instant_Win_Result";
    /**
     * Request code for InstantWinEnterInfoActivity; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_CODE_ENTER_INFO = 1;
    /**
     * Set once a claim succeeds; it turns the main button from opening the claim form into closing
     * the screen.
     */
    @InstanceState.Save
    private boolean claimSubmitted;
    @InstanceState.Save
    private HashMap<String, String> analyticsMap;
    @InstanceState.Save
    private WsInstantWinContest contest;
    @InstanceState.Save
    private WsContestEntryDetails entryDetails;
    @InstanceState.Save
    private WsClaimPrizeDetails prizeDetails;
    @InstanceState.Save
    private WsUiContent uiContent;
    private TextView disclaimerView;
    private TextView termsView;
    private View loadingView;
    private ViewGroup contentLayout;
    private TextView titleView;
    private ImageView logo;
    private TextView headerView;
    private ImageView prizeImage;
    private TextView prizeView;
    private TextView prizeButton;
    private TextView secondaryView;
    private TextView mainButton;
    private TextView winnersView;
    private TextView moreContestsView;
    private ViewGroup linksLayout;
    @InstanceState.Save
    private boolean won;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_instant_win;
    }

    /**
     * Callers pass the analytics map, which buildAnalyticsMap below can produce from a station.
     */
    public static Intent createIntent(Context context, WsInstantWinContest contest, HashMap<String, String> analyticsMap) {
        Intent intent = new Intent(context, InstantWinResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ARG_RESULT, contest);
        intent.putExtra(ARG_ANALYTICS, analyticsMap);
        return intent;
    }

    /**
     * Reads the station's instant-win contest; the station id comes from the station itself, and
     * the other keys come from the contest.
     */
    public static HashMap<String, String> buildAnalyticsMap(WsStation station) {
        WsInstantWinContest contest = station.getInstantWinContest();
        HashMap<String, String> analyticsMap = new HashMap<>();
        analyticsMap.put("Station ID", Integer.toString(station.getStationId()));
        analyticsMap.put("Campaign ID", Integer.toString(contest.getCampaignId()));
        analyticsMap.put("Brand ID", Integer.toString(contest.getBrandId()));
        analyticsMap.put("Campaign Sponsor Name", contest.getSponsorName());
        analyticsMap.put("Prize", contest.getPrize());

        return analyticsMap;
    }

    /**
     * Reads the bundle without checks. entryDetails comes from the contest, so a contest must be
     * present in the bundle.
     */
    @Override
    protected final void readArguments(Bundle savedInstanceState) {
        contest = (WsInstantWinContest) savedInstanceState.getParcelable(ARG_RESULT);
        analyticsMap = (HashMap<String, String>) savedInstanceState.getSerializable(ARG_ANALYTICS);
        entryDetails = contest.getEntryDetails();
    }

    /**
     * Each call sends a new draw request and posts a ResultEvent with the entry's station and
     * campaign ids.
     */
    @Override
    protected final void loadData() {
        requestDraw();
        AppEventBus.getInstance().post(new Events.ResultEvent(entryDetails.getStationId(), entryDetails.getContestEntry().getCampaignId(), entryDetails));
    }

    @Override
    protected final void findViews() {
        disclaimerView = (TextView) findViewById(R.id.activity_instant_win_result_disclaimer);
        termsView = (TextView) findViewById(R.id.activity_instant_win_result_terms);
        loadingView = findViewById(R.id.activity_instant_win_loading);
        contentLayout = (ViewGroup) findViewById(R.id.activity_instant_win_layout);
        titleView = (TextView) findViewById(R.id.activity_instant_win_title);
        logo = (ImageView) findViewById(R.id.activity_instant_win_logo);
        headerView = (TextView) findViewById(R.id.activity_instant_win_header);
        prizeImage = (ImageView) findViewById(R.id.activity_instant_win_prize_image);
        prizeView = (TextView) findViewById(R.id.activity_instant_win_prize);
        prizeButton = (TextView) findViewById(R.id.activity_instant_win_prize_button);
        secondaryView = (TextView) findViewById(R.id.activity_instant_win_secondary);
        mainButton = (TextView) findViewById(R.id.activity_instant_win_main_button);
        winnersView = (TextView) findViewById(R.id.activity_instant_win_result_winners);
        moreContestsView = (TextView) findViewById(R.id.activity_instant_win_result_more_contests);
        linksLayout = (ViewGroup) findViewById(R.id.activity_instant_win_result_links_layout);
    }

    /**
     * A uiContent that is not null means a draw response has already been stored, so the result is
     * shown straight away; otherwise the loading view stays up until onDrawResult.
     */
    @Override
    protected final void bindViews() {
        super.bindViews();
        if (uiContent != null) {
            setLoading(false);
            showResult();
        } else {
            setLoading(true);
        }
    }

    private void setLoading(boolean loading) {
        if (loading) {
            contentLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    private static String linkToHtml(WsLink link) {
        return "<a href=\"" + link.getUrl() + "\">" + link.getText() + "</a>";
    }

    @Override
    protected final void registerListeners() {
        RequestManager.register(this);
    }

    @Override
    protected final void unregisterListeners() {
        super.unregisterListeners();
        RequestManager.unregister(this);
    }

    /**
     * The draw uses the contest entry from entryDetails; the result comes back as LOAD_DRAW.
     */
    private void requestDraw() {
        EnterInstantWinDrawQuery query = new EnterInstantWinDrawQuery(this, userManager.getUser(),
                entryDetails.getContestEntry());
        RequestManager.execute(getRequestTag(), LOAD_DRAW, query);
    }

    @Override
    public final String getAnalyticsCategory() {
        return TRACKING_TAG;
    }

    @Nullable
    @Override
    public final String getScreenName() {
        return ANALYTICS_SCREEN;
    }

    /**
     * Only a RESULT_OK from the claim form counts. It is passed on to this screen's caller, and
     * the view switches to claim success.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ENTER_INFO) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                showClaimSuccess();
            }
        }
    }

    @Override
    public final void onRequestComplete(RequestManager.Result callback) {
        switch (callback.requestId) {
            case LOAD_DRAW:
                onDrawResult(callback);
                break;
        }
    }

    /**
     * won is taken from the response's success flag, so a successful request can still be a loss.
     * The screen closes without UI content. After a transport failure nothing changes and the
     * loading view stays.
     */
    private void onDrawResult(RequestManager.Result callback) {
        boolean success = WebServiceUtils.isSuccessful(this, callback);
        if (success) {
            EnterInstantWinDrawQuery.EnterInstantWinDrawResponse responseInner =
                    (EnterInstantWinDrawQuery.EnterInstantWinDrawResponse) callback.response.getData();
            won = responseInner.isSuccess();
            prizeDetails = responseInner.getClaimPrizeDetails();
            uiContent = responseInner.getUiContent();

            if (uiContent == null) {
                finish();
            } else {
                showResult();
                setLoading(false);
            }
        }
    }

    /**
     * The disclaimer and terms are shown for both outcomes.
     */
    private void showResult() {
        showDisclaimer();
        if (won) {
            showWinner();
        } else {
            showLoser();
        }
    }

    private void showDisclaimer() {
        disclaimerView.setText(uiContent.getDisclaimer());
        termsView.setMovementMethod(LinkMovementMethod.getInstance());
        termsView.setText(Html.fromHtml(linkToHtml(uiContent.getTermsLink())));
    }

    /**
     * Also marks the claim as submitted, so the next tap on the main button closes the screen
     * instead of reopening the form.
     */
    private void showClaimSuccess() {
        claimSubmitted = true;
        headerView.setText(getString(R.string.header_success));
        prizeView.setText(getString(R.string.label_cardWillBeShipped));
        secondaryView.setVisibility(View.VISIBLE);
        secondaryView.setText(getString(R.string.label_chanceToWinTomorrow));

        mainButton.setText(getString(R.string.button_backToStations));
        mainButton.setBackgroundColor(getResources().getColor(R.color.blue_gb));
    }

    /**
     * The server's action button styles the main button, which onMainButton turns into opening the
     * claim form. The prize image, prize button and links are hidden.
     */
    private void showWinner() {
        AnalyticsTracker.logEvent(this, "Won Instant Win", null, analyticsMap);
        showHeader();

        styleButton(uiContent.getActionButton(), mainButton);
        secondaryView.setVisibility(View.VISIBLE);
        secondaryView.setText(Html.fromHtml(uiContent.getSecondaryText()));
        prizeImage.setVisibility(View.GONE);
        prizeButton.setVisibility(View.GONE);
        linksLayout.setVisibility(View.GONE);
    }

    /**
     * The action button styles the prize button here, and tapping it opens the button's URL. The
     * main button keeps its layout look and just closes the screen. RESULT_OK is set right away,
     * without waiting for any claim.
     */
    private void showLoser() {
        AnalyticsTracker.logEvent(this, "Lost Instant Win", null, analyticsMap);
        showHeader();

        styleButton(uiContent.getActionButton(), prizeButton);
        showLinks();
        loadPrizeImage();
        mainButton.setOnClickListener(this);
        secondaryView.setVisibility(View.GONE);
        setResult(Activity.RESULT_OK);
    }

    private void showLinks() {
        winnersView.setMovementMethod(LinkMovementMethod.getInstance());
        winnersView.setText(Html.fromHtml(linkToHtml(uiContent.getWinnersLink())));
        moreContestsView.setMovementMethod(LinkMovementMethod.getInstance());
        moreContestsView.setText(Html.fromHtml(linkToHtml(uiContent.getMoreContestsLink())));
    }

    /**
     * The image URL is passed through ImageUtils with the view's layout width and height, and then
     * handed to GBApplication.imageRequest.
     */
    private void loadPrizeImage() {
        int width = prizeImage.getLayoutParams().width;
        int height = prizeImage.getLayoutParams().height;
        String crappyUrl = uiContent.getPrizeImageUrl();
        String betterUrl = ImageUtils.getResizedImageUrl(crappyUrl, width, height);
        GBApplication.imageRequest(this, betterUrl).b(width, height).a(R.drawable.icon_card_placeholder).b(R.drawable.icon_card_placeholder).c().f().a(prizeImage);
    }

    /**
     * The action bar needs plain text, so the HTML title is flattened with toString. The title
     * view keeps the styled version.
     */
    private void showHeader() {
        setActionBarTitle(Html.fromHtml(uiContent.getTitle()).toString());
        titleView.setText(Html.fromHtml(uiContent.getTitle()));
        headerView.setText(Html.fromHtml(uiContent.getHeader()));
        prizeView.setText(Html.fromHtml(uiContent.getPrizeText()));
        int dimension = getResources().getDimensionPixelSize(R.dimen.contest_result_image_dimensions);
        ImageUtils.loadImage(this, entryDetails.getLogoUrl(), logo, dimension);
    }

    /**
     * The color strings must be in a form Color.parseColor accepts, such as #RRGGBB; otherwise it
     * throws IllegalArgumentException. The click listener is attached here, so a button becomes
     * clickable only once it is styled.
     */
    private void styleButton(WsActionButton button, TextView textView) {
        textView.setText(button.getText());
        textView.setBackgroundColor(Color.parseColor(button.getBackgroundColor()));
        textView.setTextColor(Color.parseColor(button.getTextColor()));
        textView.setOnClickListener(this);
    }

    @Override
    public final String getRequestTag() {
        return "InstantWinResultWebService";
    }

    @Override
    public void onClick(View v) {
        if (v == prizeButton) {
            openCardUrl();
        } else if (v == mainButton) {
            onMainButton();
        }
    }

    private void openCardUrl() {
        AnalyticsTracker.logEvent(this, "Opened Instant Win Get Card", "Instant Win Get Gas Card Button", analyticsMap);
        Uri url = Uri.parse(uiContent.getActionButton().getUrl());
        Intent launch = new Intent(Intent.ACTION_VIEW);
        launch.setData(url);
        startActivity(launch);
    }

    /**
     * A win whose claim is not yet submitted opens the form; every other case closes the screen.
     */
    private void onMainButton() {
        if (won && !claimSubmitted) {
            openEnterInfo();
        } else {
            finish();
        }
    }

    /**
     * Hands over the prize details, entry details, UI content and analytics map, so the form can
     * show without a fetch.
     */
    private void openEnterInfo() {
        AnalyticsTracker.logEvent(this, "Opened Instant Win Get Card", "Instant Win Get Gas Card Button", analyticsMap);
        startActivityForResult(InstantWinEnterInfoActivity.createIntentWithDetails(this, prizeDetails, entryDetails, uiContent, analyticsMap), REQUEST_CODE_ENTER_INFO);
    }

    /**
     * Posted on AppEventBus by this screen's loadData and by the claim form after a token-path
     * claim succeeds. Each event carries the station id, campaign id and entry details.
     */
    public static abstract class Events {
        public static final class ResultEvent {
            private final int stationId;
            private final WsContestEntryDetails entryDetails;
            private final int campaignId;

            public ResultEvent(int stationId, int campaignId, WsContestEntryDetails entryDetails) {
                this.stationId = stationId;
                this.entryDetails = entryDetails;
                this.campaignId = campaignId;
            }

            public final int getCampaignId() {
                return campaignId;
            }

            public final WsContestEntryDetails getEntryDetails() {
                return entryDetails;
            }
        }
    }


}
