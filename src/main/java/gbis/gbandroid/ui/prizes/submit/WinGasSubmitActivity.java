/*
 * A form screen where a member confirms contact details and spends points on prize-draw entries.
 * createIntent packs the member info and points-per-entry, and loadArguments unpacks them, closing
 * the screen if either is unusable or no entries are available. populateForm fills the fields and
 * ticket choices; the ticket choice reaches requestedEntries through onEntriesChanged. A submit
 * click checks the selected territory, validates the fields, copies the form into the member info
 * and dispatches a TicketsQuery under id 1000. The matching callback closes the progress dialog
 * and, on success, updates the member info, posts events and finishes.
 */
package gbis.gbandroid.ui.prizes.submit;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.PrizeDrawAddress;
import gbis.gbandroid.entities.PrizeMemberInfo;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.Territory;
import gbis.gbandroid.entities.TicketMessage;
import gbis.gbandroid.entities.requests.RequestTickets;
import gbis.gbandroid.entities.responses.v2.WsChallenge;
import gbis.gbandroid.queries.v2.TicketsQuery;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.TypeFaceTextView;
import gbis.gbandroid.ui.toasts.GbToast;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.ActivityHelper;
import unnamed.Analytics;
import unnamed.ChallengeTracker;
import unnamed.EventHub;
import unnamed.FieldValidator;
import unnamed.NumberUtils;
import unnamed.ProgressDialogFragment;
import unnamed.QueryDispatcher;
import unnamed.ResponseValidator;
import unnamed.SavedState;
import unnamed.TextLinkHelper;
import unnamed.TicketsAdapter;
import unnamed.ToastFactory;

public class WinGasSubmitActivity extends GbActivity implements TicketsAdapter.EntriesListener,
        View.OnClickListener {

    private static final String CLASS_NAME = WinGasSubmitActivity.class.getCanonicalName();
    /**
     * Territory names compared with the spinner selection in onClick; a match shows an error toast
     * instead of submitting.
     */
    private static final List<String> excludedTerritories;
    /**
     * Used both as the dispatch tag in requestTickets and as the callback's getTag, which ties the
     * query to ticketCallback.
     */
    private final String submissionTag = WinGasSubmitActivity.class.getName() + ".TicketSubmission";
    /**
     * Only fields listed here are required, so address2 and the territory spinner are never
     * checked for emptiness. HashMap iteration order is unspecified, so fields are not validated
     * in form order.
     */
    private final HashMap<EditText, String> errorMessages = new HashMap<>();
    /**
     * Starts at 1 and is changed only by onEntriesChanged. It sets the submit button's plural text
     * and the entry count sent in the request.
     */
    @SavedState.Saved
    private int requestedEntries = 1;
    /**
     * Added to both point labels in populateForm; no method in this class assigns it.
     */
    @SavedState.Saved
    private int bonusPoints = 0;

    static {
        excludedTerritories = Arrays.asList("Quebec");
    }

    private PurchaseTicketsLayout ticketsLayout;
    private TextView instructionsText;
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText addressField;
    private EditText address2Field;
    private EditText cityField;
    private TerritorySpinner stateSpinner;
    private EditText zipField;
    private EditText emailField;
    private Button submitButton;
    private TypeFaceTextView yourPointsText;
    private TextView totalPointsText;
    private TextView termsText;
    private int pointsPerEntry;
    private int availableEntries;
    private PrizeMemberInfo memberInfo;
    private ProgressDialogFragment progressDialog;
    /**
     * Ignores results whose query id is not 1000. The dialog is dismissed before validation, so it
     * closes on any result. If the response is not successful, the screen stays open; if it is,
     * the screen finishes, and the purchase is applied only when resultCode is 0.
     */
    private QueryDispatcher.QueryResultListener ticketCallback = new QueryDispatcher.QueryResultListener() {
        @Override
        public final void onQueryResult(QueryDispatcher.QueryResult result) {
            if (result.queryId == 1000) {
                dismissProgress();
                if (ResponseValidator.isSuccessful(WinGasSubmitActivity.this, result)) {
                    if (result.resultCode == 0) {
                        onTicketsPurchased(result.response);
                    }
                    finish();
                }
            }
        }

        @Override
        public final String getTag() {
            return submissionTag;
        }
    };

    @Override
    protected final void onRegisterCallbacks() {
        // Paired with the unregister call in unregisterBus.
        QueryDispatcher.register(ticketCallback);
    }

    @Override
    protected final void onLoadData() {
        // Uses requestedEntries, which may hold a restored value rather than the default of 1.
        updateSubmitText();
    }

    @Override
    public void finish() {
        ActivityHelper.onFinish(this);
        super.finish();
    }

    /**
     * The progress dialog is shown before the query is dispatched, so it exists by the time the
     * callback dismisses it.
     */
    private void requestTickets(RequestTickets requestTickets) {
        showProgress();
        TicketsQuery query = new TicketsQuery(this, GBApplication.getInstance().getSessionManager().getSession());
        query.setRequest(requestTickets);
        QueryDispatcher.execute(submissionTag, 1000, query);
    }

    /**
     * Example: current 2, available 5 and 3 tickets bought give current 5 and available 2. Points
     * are replaced with the server's balance rather than computed. The posted MemberInfoEvent also
     * reaches this activity's onEventMainThread. Null challenge lists and null entries are
     * skipped, and only completed challenges are posted.
     */
    private void onTicketsPurchased(ResponseMessage<TicketMessage> result) {
        TicketMessage ticketMessage = result.getPayload();
        int tickets = ticketMessage.getTickets();
        Analytics.trackEvent("User", getString(R.string.analytics_event_user_enter_prize), getResources()
                .getQuantityString(R.plurals.component_purchase_tickets_entries_plurals, tickets, tickets));
        int totalPoints = ticketMessage.getPointBalance();
        memberInfo.setCurrentEntries(memberInfo.getCurrentEntries() + tickets);
        memberInfo.setAvailableEntries(memberInfo.getAvailableEntries() - tickets);
        memberInfo.setPoints(totalPoints);
        EventHub.getInstance().post(new PrizeEvents.MemberInfoEvent(memberInfo));
        List<WsChallenge> list = result.getChallenges();
        if (list != null) {
            for (WsChallenge challenge : list) {
                if (challenge != null) {
                    if (challenge.isCompleted()) {
                        EventHub.getInstance().post(new ChallengeTracker.Events.ChallengeCompletedEvent(challenge.getId(), challenge.getName()));
                    }
                }
            }
        }
    }

    /**
     * The extra keys here must match the ones read in loadArguments.
     */
    public static Intent createIntent(Context context, PrizeMemberInfo memberInfo, int pointsPerEntry) {
        Intent intent = new Intent(context, WinGasSubmitActivity.class);
        intent.putExtra("PRIZE_MEMBER_MESSAGE", memberInfo);
        intent.putExtra("PRIZE_POINTS_PER_ENTRY", pointsPerEntry);
        return intent;
    }

    @Override
    protected final void loadArguments(Bundle args) {
        memberInfo = args.getParcelable("PRIZE_MEMBER_MESSAGE");
        new StringBuilder("onGbLoadArguments: prizeMemberMessage ID - ").append(memberInfo);
        if (memberInfo == null) {
            finish();
            return;
        }
        pointsPerEntry = args.getInt("PRIZE_POINTS_PER_ENTRY");
        if (pointsPerEntry <= 0) {
            finish();
            return;
        }
        availableEntries = memberInfo.getAvailableEntries();
        if (availableEntries <= 0) {
            finish();
        }
    }

    /**
     * When the field is null, the dialog is looked up by the tag used in showProgress, so it can
     * still be dismissed when this activity instance did not create it.
     */
    private void dismissProgress() {
        if (progressDialog == null) {
            progressDialog = (ProgressDialogFragment) getFragmentManager().findFragmentByTag("SubmitTicketProgressDialogFragment");
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_win_gas_form;
    }

    @Override
    public final String getScreenName() {
        return getString(R.string.analytics_screen_name_member_prize_contact_info);
    }

    /**
     * Not cancelable, so the user cannot dismiss it while the query runs. Each call replaces the
     * field with a new fragment.
     */
    private void showProgress() {
        progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.dialog_submit_progress_message));
        progressDialog.setCancelable(false);
        progressDialog.show(getFragmentManager(), "SubmitTicketProgressDialogFragment");
    }

    @Override
    protected final void registerBus() {
        super.registerBus();
        // Registers this activity so onEventMainThread receives MemberInfoEvent posts.
        EventHub.getInstance().register(this);
    }

    @Override
    protected final void initViews() {
        ticketsLayout = (PurchaseTicketsLayout) findViewById(R.id.activity_win_gas_form_tickets_layout);
        instructionsText = (TextView) findViewById(R.id.activity_win_gas_form_instructions);
        firstNameField = (EditText) findViewById(R.id.activity_win_gas_form_first_name);
        lastNameField = (EditText) findViewById(R.id.activity_win_gas_form_last_name);
        addressField = (EditText) findViewById(R.id.activity_win_gas_form_address);
        address2Field = (EditText) findViewById(R.id.activity_win_gas_form_address2);
        cityField = (EditText) findViewById(R.id.activity_win_gas_form_city);
        stateSpinner = (TerritorySpinner) findViewById(R.id.activity_win_gas_form_state_spinner);
        zipField = (EditText) findViewById(R.id.activity_win_gas_form_zip);
        emailField = (EditText) findViewById(R.id.activity_win_gas_form_email);

        submitButton = (Button) findViewById(R.id.activity_win_gas_form_submit);

        errorMessages.put(firstNameField,
                getString(R.string.activity_win_gas_error_message_name_first));
        errorMessages
                .put(lastNameField, getString(R.string.activity_win_gas_error_message_name_last));
        errorMessages.put(addressField, getString(R.string.activity_win_gas_error_message_address));
        errorMessages.put(cityField, getString(R.string.activity_win_gas_error_message_city));
        errorMessages.put(zipField, getString(R.string.activity_win_gas_error_message_zip));
        errorMessages.put(emailField, getString(R.string.activity_win_gas_error_message_email));
        yourPointsText = ((TypeFaceTextView) findViewById(R.id.activity_win_gas_form_your_points));
        totalPointsText = ((TextView) findViewById(R.id.activity_win_gas_form_total_points));
        termsText = (TextView) findViewById(R.id.activity_win_gas_tac_textview);
        setupTermsLink(termsText);
    }

    private void setupTermsLink(TextView termsText) {
        new TextLinkHelper.Builder(this,
                termsText,
                getString(R.string.terms_and_conditions_prize_draw),
                getString(R.string.analytics_event_terms_and_conditions)).setStart(41).setEnd(61)
                .setLinkTarget(getString(R.string.activity_about_terms_conditions_prize_draw))
                .setScreenName(getString(R.string.analytics_screen_name_terms_and_conditions)).apply();
    }

    @Override
    protected final void setupActionBar(ActionBar actionBar) {
        actionBar.setTitle(getString(R.string.activity_win_gas_submit_title));
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Because of the short-circuit &&, validateField is not called once a field fails. Only the
     * first failing field in iteration order gets an error and focus, and only the fields checked
     * before it have stale errors cleared.
     */
    private boolean validateFields() {
        boolean allFieldsValid = true;
        for (Map.Entry<EditText, String> entry : errorMessages.entrySet()) {
            EditText editText = entry.getKey();
            String errorMessage = entry.getValue();
            allFieldsValid = allFieldsValid && validateField(editText, errorMessage);
        }
        return allFieldsValid;
    }

    /**
     * A field fails only when its text is empty. Any existing error is cleared once the field has
     * text.
     */
    private static boolean validateField(EditText editText, String errorMessage) {
        boolean isValid = true;
        String text = editText.getText().toString();
        if (text == null || text.isEmpty()) {
            isValid = false;
            editText.setError(errorMessage);
            editText.requestFocus();
        } else {
            if (editText.getError() != null) {
                editText.setError(null);
            }
        }
        return isValid;
    }

    @Override
    protected final void populateForm() {
        ticketsLayout.setOnPurchaseTicketsAction(this);
        ticketsLayout.setTickets(this, availableEntries);
        firstNameField.setText(memberInfo.getFirstName());
        lastNameField.setText(memberInfo.getLastName());
        addressField.setText(memberInfo.getAddress());
        address2Field.setText(memberInfo.getAddress2());
        cityField.setText(memberInfo.getCity());
        zipField.setText(memberInfo.getZip());
        emailField.setText(memberInfo.getEmail());
        instructionsText.setText(getString(R.string.dialog_prize_contact_info_instructions));
        stateSpinner.setState(memberInfo);
        submitButton.setOnClickListener(this);
        int yourPoints = memberInfo.getPoints();
        int totalPoints = memberInfo.getTotalPoints();
        yourPointsText
                .setText(getString(R.string.activity_win_gas_form_points, NumberUtils.formatNumber(yourPoints + bonusPoints)));
        totalPointsText
                .setText(getString(R.string.activity_win_gas_form_points, NumberUtils.formatNumber(totalPoints + bonusPoints)));
    }

    /**
     * The quantity string follows requestedEntries, so 1 and 3 pick different plural forms.
     */
    private void updateSubmitText() {
        submitButton.setText(getResources()
                .getQuantityString(R.plurals.component_purchase_tickets_get_entries_plurals, requestedEntries,
                        requestedEntries));
    }

    @Override
    public final void onEntriesChanged(int entries) {
        requestedEntries = entries;
        updateSubmitText();
    }

    @Override
    public void onClick(View view) {
        if (view.equals(submitButton)) {
            Territory selectedTerritory = (Territory) stateSpinner.getSelectedItem();
            String name = selectedTerritory.getName();
            if (excludedTerritories.contains(name)) {
                GbToast toast = ToastFactory.create(this, R.string.activity_win_gas_error_quebec);
                GBApplication.getInstance().showToast(toast);
            } else {
                Analytics.trackEvent("UI", getString(R.string.analytics_event_prize_get_tickets), "Button");
                submitIfValid();
            }
        }
    }

    private void submitIfValid() {
        if (isFormValid()) {
            RequestTickets request = buildRequest();
            requestTickets(request);
        }
    }

    /**
     * Writes the form values into memberInfo itself, the same object that onTicketsPurchased later
     * updates. The state sent is the selected Territory's code, not its name.
     */
    private RequestTickets buildRequest() {
        PrizeDrawAddress address = new PrizeDrawAddress();
        address.setAddress1(addressField.getText().toString());
        address.setAddress2(address2Field.getText().toString());
        address.setCity(cityField.getText().toString());
        address.setState(((Territory) stateSpinner.getSelectedItem()).getCode());
        address.setZip(zipField.getText().toString());

        memberInfo.setFirstName(firstNameField.getText().toString());
        memberInfo.setLastName(lastNameField.getText().toString());
        memberInfo.setEmail(emailField.getText().toString());
        memberInfo.setAddress(address);

        return new RequestTickets(requestedEntries, memberInfo);
    }

    /**
     * Required fields are checked first, then the email format, then the zip. The format checks
     * run only when every required field is non-empty.
     */
    private boolean isFormValid() {
        return validateFields() && FieldValidator.isValidEmail(emailField) && FieldValidator.isValidZip(zipField);
    }

    @Override
    protected final void unregisterBus() {
        super.unregisterBus();
        QueryDispatcher.unregister(ticketCallback);
        EventHub.getInstance().unregister(this);
    }

    /**
     * Shows the bare point count with US grouping, so 12345 becomes 12,345. A null member info
     * leaves the label unchanged.
     */
    public void onEventMainThread(PrizeEvents.MemberInfoEvent memberInfoEvent) {
        PrizeMemberInfo memberInfo = memberInfoEvent.getMemberInfo();
        if (memberInfo != null) {
            yourPointsText
                    .setText(NumberFormat.getNumberInstance(Locale.US).format(memberInfo.getPoints()));
        }
    }

    /**
     * Holds events about prize membership; MemberInfoEvent carries the member info posted after a
     * purchase.
     */
    public abstract static class PrizeEvents {
        public static final class MemberInfoEvent {

            private final PrizeMemberInfo memberInfo;

            public MemberInfoEvent(PrizeMemberInfo memberInfo) {
                this.memberInfo = memberInfo;
            }

            public final PrizeMemberInfo getMemberInfo() {
                return memberInfo;
            }
        }
    }
}
