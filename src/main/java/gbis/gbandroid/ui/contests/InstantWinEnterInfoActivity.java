/*
 * Collects a prize winner's mailing details and submits the instant-win prize claim to the web
 * service. It opens in one of two ways: with prize details already supplied, so the form shows at
 * once, or with a campaign id and token, so it first fetches the details behind a loading view.
 * Both web requests run through RequestManager, and onRequestComplete routes each result by its
 * request id. A successful claim sets RESULT_OK and closes the screen. On the token path it also
 * posts a ResultEvent.
 */
package gbis.gbandroid.ui.contests;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.Territory;
import gbis.gbandroid.entities.responses.v3.WsClaimPrizeDetails;
import gbis.gbandroid.entities.responses.v3.WsContestEntry;
import gbis.gbandroid.entities.responses.v3.WsContestEntryDetails;
import gbis.gbandroid.entities.responses.v3.WsInstantWinContest;
import gbis.gbandroid.entities.responses.v3.WsLink;
import gbis.gbandroid.entities.responses.v3.WsMemberAddressInfo;
import gbis.gbandroid.entities.responses.v3.WsUiContent;
import gbis.gbandroid.queries.v3.ClaimInstantWinPrizeDetailsQuery;
import gbis.gbandroid.queries.v3.ClaimInstantWinPrizeQuery;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.prizes.submit.TerritorySpinner;
import gbis.gbandroid.utils.WebServiceUtils;

import java.util.HashMap;

import unnamed.AppEventBus;
import unnamed.InstanceState;
import unnamed.AnalyticsTracker;
import unnamed.RequestManager;
import unnamed.ProgressDialogFragment;
import unnamed.StateUtils;
import unnamed.ImageUtils;
import unnamed.ValidationUtils;

/**
 * Both listeners are needed: RequestManager delivers web results here, and the click listener
 * serves the send button once the form is populated.
 */
public class InstantWinEnterInfoActivity extends GbActivity implements RequestManager.Listener, View.OnClickListener {

    private static final String ARG_CAMPAIGN_ID = "campaignId";
    private static final String ARG_TOKEN = "claimPrizeToken";

    private static final String ARG_UI = "uiContent";
    private static final String ARG_DETAILS = "claimPrizeDetails";
    private static final String ARG_CONTEST_ENTRY_DETAILS = "contestEntryDetails";
    private static final String ARG_STATE_POSITION = "argStatePosition";

    /**
     * Request ids that onRequestComplete switches on to tell the claim result from the
     * prize-details result.
     */
    private static final int LOAD_CLAIM = 1103;
    private static final int LOAD_PRIZE_DETAILS = 1104;
    private static final String TRACKING_TAG = "Instant Win";
    private static final String ANALYTICS_SCREEN = "Instant_Win_Form";
    private static final String SUBMISSION_FRAGMENT_TAG = "submissionfragment";
    private static final String ARG_ANALYTICS = "instantWinAnalyticsMap";

    private ViewGroup mainLayout;
    private ProgressDialogFragment submissionFragment;

    /**
     * The fields marked for saving keep the loaded details and analytics across recreation, so
     * readArguments sees them already set.
     */
    @InstanceState.Save
    private WsUiContent uiContent;
    @InstanceState.Save
    private WsClaimPrizeDetails claimPrizeDetails;
    @InstanceState.Save
    private WsContestEntryDetails contestEntryDetails;
    @InstanceState.Save
    private WsMemberAddressInfo memberAddressInfo;
    @InstanceState.Save
    private WsInstantWinContest instantWinContest;
    @InstanceState.Save
    private int campaignId;
    @InstanceState.Save
    private String claimPrizeToken;
    @InstanceState.Save
    private HashMap<String, String> analyticsMap;
    private ImageView logo;
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText addressField;
    private EditText address2Field;
    private EditText cityField;
    private TerritorySpinner stateSpinner;
    private EditText zipField;
    private EditText emailField;
    private Button sendButton;
    private TextView termsView;
    private View loadingView;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_contest_enter_info;
    }

    /**
     * Entry path used by InstantWinResultActivity: the details are already known, so campaignId
     * stays 0 and loadData sends no request.
     */
    public static Intent createIntentWithDetails(Context context, WsClaimPrizeDetails claimPrizeDetails,
                                                 WsContestEntryDetails contestEntryDetails, WsUiContent uiContent, HashMap<String, String> analyticsMap) {
        Intent intent = new Intent(context, InstantWinEnterInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ARG_UI, uiContent);
        intent.putExtra(ARG_DETAILS, claimPrizeDetails);
        intent.putExtra(ARG_CONTEST_ENTRY_DETAILS, contestEntryDetails);
        intent.putExtra(ARG_ANALYTICS, analyticsMap);

        return intent;
    }

    /**
     * Entry path for a campaign id and claim token alone; loadData then fetches the prize details
     * that this screen needs to show its form.
     */
    public static Intent createIntentForToken(Context context, int campaignId, String token) {
        Intent intent = new Intent(context, InstantWinEnterInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ARG_CAMPAIGN_ID, campaignId);
        intent.putExtra(ARG_TOKEN, token);

        return intent;
    }

    /**
     * Each field is filled from the bundle only while it still holds its default (0, empty or
     * null), so a value that is already set is kept. memberAddressInfo is the exception: it is
     * re-read from claimPrizeDetails whenever those details exist.
     */
    @Override
    protected final void readArguments(Bundle savedInstanceState) {
        if (campaignId == 0) {
            campaignId = savedInstanceState.getInt(ARG_CAMPAIGN_ID);
        }
        if (TextUtils.isEmpty(claimPrizeToken)) {
            claimPrizeToken = savedInstanceState.getString(ARG_TOKEN);
        }
        if (claimPrizeDetails == null) {
            claimPrizeDetails = (WsClaimPrizeDetails) savedInstanceState.getParcelable(ARG_DETAILS);
        }
        if (contestEntryDetails == null) {
            contestEntryDetails = (WsContestEntryDetails) savedInstanceState.getParcelable(ARG_CONTEST_ENTRY_DETAILS);
        }
        if (uiContent == null) {
            uiContent = (WsUiContent) savedInstanceState.getParcelable(ARG_UI);
        }
        if (analyticsMap == null) {
            // Unchecked cast; the extra is written as a HashMap by createIntentWithDetails.
            analyticsMap = (HashMap<String, String>) savedInstanceState.getSerializable(ARG_ANALYTICS);
        }

        if (claimPrizeDetails != null)
            memberAddressInfo = claimPrizeDetails.getMemberAddressInfo();
    }

    @Override
    protected final void findViews() {
        logo = (ImageView) findViewById(R.id.activity_contest_enter_info_logo);
        firstNameField = (EditText) findViewById(R.id.activity_contest_enter_info_first_name);
        lastNameField = (EditText) findViewById(R.id.activity_contest_enter_info_last_name);
        addressField = (EditText) findViewById(R.id.activity_contest_enter_info_address);
        address2Field = (EditText) findViewById(R.id.activity_contest_enter_info_address2);
        cityField = (EditText) findViewById(R.id.activity_contest_enter_info_city);
        stateSpinner = (TerritorySpinner) findViewById(R.id.activity_contest_enter_info_state);
        zipField = (EditText) findViewById(R.id.activity_contest_enter_info_zip);
        emailField = (EditText) findViewById(R.id.activity_contest_enter_info_email);
        sendButton = (Button) findViewById(R.id.activity_contest_enter_info_send_button);
        termsView = (TextView) findViewById(R.id.activity_contest_enter_info_terms);
        loadingView = findViewById(R.id.activity_contest_enter_info_loading);
        mainLayout = (ViewGroup) findViewById(R.id.activity_contest_enter_info_main_layout);
    }

    @Override
    protected final void setupActionBar(ActionBar actionBar) {
        actionBar.setTitle(R.string.screenTitle_contestEnterContactInformation);
    }

    /**
     * contestEntryDetails is the marker for having data. It comes with the details intent or from
     * a finished details request; until then only the loading view shows.
     */
    @Override
    protected final void bindViews() {
        super.bindViews();
        if (contestEntryDetails != null) {
            showContent();
        } else {
            setLoading(true);
        }
    }

    /**
     * Order matters: the layout is made visible first, then filled, then the logo load starts.
     */
    private void showContent() {
        setLoading(false);
        populateFields();
        loadLogo();
    }

    private void setLoading(boolean loading) {
        if (loading) {
            loadingView.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Everything here depends on memberAddressInfo, including attaching the send button's
     * listener, so without member info the button has no click handler. uiContent is read inside
     * this block too.
     */
    private void populateFields() {
        if (memberAddressInfo != null) {
            firstNameField.setText(memberAddressInfo.getFirstName());
            lastNameField.setText(memberAddressInfo.getLastName());
            addressField.setText(memberAddressInfo.getAddress());
            address2Field.setText(memberAddressInfo.getAddress2());
            cityField.setText(memberAddressInfo.getCity());
            zipField.setText(memberAddressInfo.getZip());
            emailField.setText(memberAddressInfo.getEmail());

            sendButton.setOnClickListener(this);
            termsView.setMovementMethod(LinkMovementMethod.getInstance());
            termsView.setText(Html.fromHtml(linkToHtml(uiContent.getTermsLink())));

            // setState gets the member info and fills the state spinner from it; restoreState
            // calls it again before restoring the saved position.
            stateSpinner.setState(memberAddressInfo);
        }
    }

    /**
     * Wraps a link in an anchor tag for Html.fromHtml; a link with url U and text T gives <a
     * href="U">T</a>. The url and text are inserted as they are.
     */
    private static String linkToHtml(WsLink link) {
        return "<a href=\"" + link.getUrl() + "\">" + link.getText() + "</a>";
    }

    /**
     * The logo is loaded at the pixel size of the contest_enter_info_image_dimensions resource.
     */
    private void loadLogo() {
        if (contestEntryDetails != null) {
            int loadSize = getResources().getDimensionPixelSize(R.dimen.contest_enter_info_image_dimensions);
            ImageUtils.loadImage(this, contestEntryDetails.getLogoUrl(), logo, loadSize);
        }
    }

    /**
     * Fetches details only on the token path; both a positive campaign id and a non-empty token
     * are required.
     */
    @Override
    protected final void loadData() {
        super.loadData();
        if (campaignId > 0 && !TextUtils.isEmpty(claimPrizeToken)) {
            loadPrizeDetails();
        }
    }

    /**
     * Only the spinner position is saved by hand; the other state uses the annotated fields.
     */
    @Override
    protected final void saveState(Bundle outState) {
        super.saveState(outState);
        outState.putInt(ARG_STATE_POSITION, stateSpinner.getSelectedItemPosition());
    }

    /**
     * The position defaults to 0 when none was saved. It is applied only after setState has
     * refilled the spinner, because selecting before the items exist would have no effect.
     */
    @Override
    protected final void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        int statePosition = savedInstanceState.getInt(ARG_STATE_POSITION, 0);
        if (memberAddressInfo != null) {
            stateSpinner.setState(memberAddressInfo);
            stateSpinner.setSelection(statePosition);
        }
    }

    /**
     * Uses the state currently selected in the spinner.
     */
    private int getStateId() {
        Territory territory = (Territory) stateSpinner.getSelectedItem();
        return StateUtils.getStateId(territory.getAbbreviation());
    }

    @Override
    protected final void registerListeners() {
        RequestManager.register(this);
    }

    /**
     * A dialog already in the fragment manager under SUBMISSION_FRAGMENT_TAG is reused. Otherwise
     * a new one is made that can't be cancelled, so the user can't dismiss it while the claim is
     * in flight.
     */
    @Override
    protected final void setupFragments() {
        submissionFragment = (ProgressDialogFragment) getFragmentManager().findFragmentByTag(SUBMISSION_FRAGMENT_TAG);
        if (submissionFragment == null) {
            submissionFragment = ProgressDialogFragment.newInstance();
            submissionFragment.setCancelable(false);
            submissionFragment.setMessage(getString(R.string.label_submitting));
        }
    }

    @Override
    protected final void unregisterListeners() {
        super.unregisterListeners();
        RequestManager.unregister(this);
    }

    /**
     * Sends the entry from claimPrizeDetails together with memberAddressInfo, so copyFormToMember
     * must run first. The result comes back as LOAD_CLAIM.
     */
    private void submitClaim() {
        ClaimInstantWinPrizeQuery query = new ClaimInstantWinPrizeQuery(this, userManager.getUser(),
                claimPrizeDetails.getEntry(), memberAddressInfo);
        RequestManager.execute(getRequestTag(), LOAD_CLAIM, query);
        showSubmitting();
    }

    /**
     * Builds a contest entry from the campaign id and token. The result comes back as
     * LOAD_PRIZE_DETAILS.
     */
    private void loadPrizeDetails() {
        ClaimInstantWinPrizeDetailsQuery query = new ClaimInstantWinPrizeDetailsQuery(this, userManager.getUser(),
                new WsContestEntry(campaignId, claimPrizeToken));
        RequestManager.execute(getRequestTag(), LOAD_PRIZE_DETAILS, query);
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
     * Request ids other than the two handled here are ignored.
     */
    @Override
    public final void onRequestComplete(RequestManager.Result callback) {
        switch (callback.requestId) {
            case LOAD_CLAIM:
                onClaimResult(callback);
                break;
            case LOAD_PRIZE_DETAILS:
                onPrizeDetailsLoaded(callback);
                break;
        }
    }

    /**
     * The screen closes if the request fails in transport or the service reports no success. On
     * success it fills the details, takes member info and entry details from the contest, shows
     * the form and then rebuilds the analytics map.
     */
    private void onPrizeDetailsLoaded(RequestManager.Result callback) {
        if (!WebServiceUtils.isSuccessful(this, callback)) {
            finish();
            return;
        }
        ClaimInstantWinPrizeDetailsQuery.ClaimInstantWinPrizeDetailsResponse responseInner =
                (ClaimInstantWinPrizeDetailsQuery.ClaimInstantWinPrizeDetailsResponse) callback.response.getData();
        if (!responseInner.isSuccess()) {
            finish();
        } else {
            claimPrizeDetails = responseInner.getClaimPrizeDetails();
            uiContent = responseInner.getUiContent();

            instantWinContest = claimPrizeDetails.getContest();
            memberAddressInfo = claimPrizeDetails.getMemberAddressInfo();
            contestEntryDetails = instantWinContest.getEntryDetails();

            showContent();
            buildAnalyticsMap();
        }
    }

    /**
     * Replaces any analytics map passed in with one built from the fetched contest. The keys match
     * those in InstantWinResultActivity.buildAnalyticsMap, so events from both screens carry the
     * same fields.
     */
    private void buildAnalyticsMap() {
        analyticsMap = new HashMap<>();
        analyticsMap.put("Station ID", Integer.toString(instantWinContest.getEntryDetails().getStationId()));
        analyticsMap.put("Campaign ID", Integer.toString(instantWinContest.getCampaignId()));
        analyticsMap.put("Brand ID", Integer.toString(instantWinContest.getBrandId()));
        analyticsMap.put("Campaign Sponsor Name", instantWinContest.getSponsorName());
        analyticsMap.put("Prize", instantWinContest.getPrize());
    }

    /**
     * The screen finishes only when both the transport and the service response succeed. The
     * progress dialog is dismissed in every case, so after a failure the form stays open and the
     * user can send again.
     */
    private void onClaimResult(RequestManager.Result callback) {
        boolean success = WebServiceUtils.isSuccessful(this, callback);

        if (success) {
            ClaimInstantWinPrizeQuery.ClaimInstantWinPrizeResponse responseInner =
                    (ClaimInstantWinPrizeQuery.ClaimInstantWinPrizeResponse) callback.response.getData();
            boolean contestSuccess = responseInner.isSuccess();
            if (contestSuccess) {
                finishWithSuccess();
            }
        }
        hideSubmitting();
    }

    private void showSubmitting() {
        submissionFragment.show(getFragmentManager(), SUBMISSION_FRAGMENT_TAG);
    }

    private void hideSubmitting() {
        submissionFragment.dismiss();
    }

    /**
     * RESULT_OK is what InstantWinResultActivity checks to switch to its claim-success view. The
     * event is posted only on the token path, where campaignId is positive.
     */
    private void finishWithSuccess() {
        setResult(Activity.RESULT_OK);
        if (campaignId > 0) {
            AppEventBus.getInstance().post(new InstantWinResultActivity.Events.ResultEvent(contestEntryDetails.getStationId(), campaignId, contestEntryDetails));
        }
        finish();
    }

    @Override
    public final String getRequestTag() {
        return "InstantWinEnterInfoWebService";
    }

    /**
     * Validation comes first. If any check fails, a toast is shown and nothing is copied or sent.
     */
    @Override
    public void onClick(View v) {
        if (v == sendButton && validateForm()) {
            copyFormToMember();
            submitClaim();
            AnalyticsTracker.logEvent(this, "Submitted Instant Win Form", "Instant Win Send Gas Card Button", analyticsMap);
        }
    }

    /**
     * Overwrites memberAddressInfo in place with the field text. The state is stored as the
     * selected territory's abbreviation.
     */
    private void copyFormToMember() {
        memberAddressInfo.setFirstName(firstNameField.getText().toString());
        memberAddressInfo.setLastName(lastNameField.getText().toString());
        memberAddressInfo.setAddress(addressField.getText().toString());
        memberAddressInfo.setAddress2(address2Field.getText().toString());
        memberAddressInfo.setCity(cityField.getText().toString());
        memberAddressInfo.setZip(zipField.getText().toString());
        memberAddressInfo.setEmail(emailField.getText().toString());

        Territory territory = (Territory) stateSpinner.getSelectedItem();
        memberAddressInfo.setState(territory.getAbbreviation());
    }

    /**
     * Checks run in this order (email, zip for the selected state, first name, last name, address,
     * city), and only the first failure is reported. The second address line is not checked.
     */
    private boolean validateForm() {
        boolean valid = false;
        if (!ValidationUtils.isValidEmail(emailField)) {
            showError(getString(R.string.messageError_emailInvalid));
        } else if (!ValidationUtils.isValidZip(zipField, getStateId())) {
            showError(getString(R.string.messageError_zipInvalid));
        } else if (TextUtils.isEmpty(firstNameField.getText())) {
            showError(getString(R.string.messageError_enterFirstName));
        } else if (TextUtils.isEmpty(lastNameField.getText())) {
            showError(getString(R.string.messageError_enterLastName));
        } else if (TextUtils.isEmpty(addressField.getText())) {
            showError(getString(R.string.messageError_enterAddress));
        } else if (TextUtils.isEmpty(cityField.getText())) {
            showError(getString(R.string.messageError_enterCity));
        } else {
            valid = true;
        }
        return valid;
    }

    private void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }
}
