/*
 * Collects a feedback message and, for signed-out users, an email address, then sends them to the
 * server. submitFeedback checks the fields with validateInput, builds a FeedBackQuery and hands it
 * to sendQuery, which dispatches it under request code 1200 and shows a blocking progress dialog.
 * onQueryResult picks up that code, hides the dialog and, if the response passes validation, logs
 * an event and closes the screen. Results reach this activity only between registerListeners and
 * unregisterListeners, and finish runs ActivityCleanup before closing.
 */
package gbis.gbandroid.ui.settings;

import android.support.v7.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import gbis.gbandroid.R;
import gbis.gbandroid.queries.v2.FeedBackQuery;
import gbis.gbandroid.ui.GbActivity;

import unnamed.ActivityCleanup;
import unnamed.Analytics;
import unnamed.ProgressDialogFragment;
import unnamed.QueryDispatcher;
import unnamed.ResponseValidator;
import com.solbetor.mobile.common.utils.ViewUtils;

public class FeedbackActivity extends GbActivity implements QueryDispatcher.QueryResultListener {
    /**
     * Cached lazily by getProgressDialog; after recreation it is found again by fragment tag
     * instead of being created anew.
     */
    private ProgressDialogFragment progressDialog;

    private EditText feedbackText;
    private EditText emailText;
    private Button submitButton;

    public static Intent createIntent(Context context) {
        return new Intent(context, FeedbackActivity.class);
    }

    @Override
    protected final void registerListeners() {
        // Paired with the unregister call in unregisterListeners; without it onQueryResult would
        // never see the reply.
        QueryDispatcher.register(this);
    }

    @Override
    public final void onQueryResult(QueryDispatcher.QueryResult result) {
        // Only request code 1200, the code used in sendQuery, is handled; all other results are
        // ignored.
        switch (result.code) {
            case 1200:
                // The dialog is hidden whether or not the response is valid; on an invalid
                // response the screen stays open so the user can try again.
                hideProgress();

                if (ResponseValidator.validate(this, result)) {
                    Analytics.trackEvent("User", getString(R.string.analytics_event_user_sent_feedback));
                    finish();
                }
                break;
        }
    }

    @Override
    protected final void configureActionBar(ActionBar actionBar) {
        actionBar.setTitle(R.string.activity_feedback_title);
    }

    @Override
    public final boolean createOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_feedback, menu);
        return true;
    }

    @Override
    protected final void unregisterListeners() {
        super.unregisterListeners();
        QueryDispatcher.unregister(this);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // The value returned is super's result; the discard item only adds a finish on top of it,
        // closing the screen without sending.
        final boolean isSelected = super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.menu_feedback_discard:
                finish();
                break;
        }

        return isSelected;
    }

    @Override
    protected final void initViews() {
        feedbackText = (EditText) findViewById(R.id.activity_feedback_text);
        emailText = (EditText) findViewById(R.id.activity_feedback_email);
        submitButton = (Button) findViewById(R.id.activity_feedback_submit);
    }

    @Override
    protected final void populateViews() {
        // For signed-in users the email field is hidden but still filled with the account email,
        // so submitFeedback sends that address and the field holds no validation error.
        if (account.isSignedIn()) {
            emailText.setVisibility(View.GONE);
            emailText.setText(account.getEmail());
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                submitFeedback();
            }
        });
    }

    /**
     * Clears old errors, sets new ones, then returns false if any field carries an error. For
     * example, a signed-in user with an empty message gets an error on the feedback field only,
     * and the method returns false.
     */
    private boolean validateInput() {
        final String feedbackCopy = feedbackText.getText().toString();
        final EditText[] texts = new EditText[] {
            /* 0 */ emailText,
            /* 1 */ feedbackText,
        };

        // If they didn't login, require email
        final boolean validateEmail = !account.isSignedIn();

        // Clear errors
        for (int y = 0; y < texts.length; y++) {
            // Clearing first stops an error from an earlier attempt from blocking a corrected
            // submission.
            texts[y].setError(null);
        }

        if (feedbackCopy.isEmpty()) {
            feedbackText.setError(getString(R.string.feedback_activity_feedback_empty));
        }

        // Relies on ViewUtils.validateEmail marking emailText with an error when the address is
        // not accepted, because the loop below reads only the views' errors.
        if (validateEmail) {
            ViewUtils.validateEmail(emailText);
        }

        // Verify status of errors
        for (int y = 0; y < texts.length; y++) {
            if (texts[y].getError() != null) {
                return false;
            }
        }

        return true;
    }

    private void submitFeedback() {
        if (validateInput()) {
            // The query carries the session's user id as well as the details set below.
            final FeedBackQuery query = new FeedBackQuery(this, session.getUserId());

            final String email = emailText.getText().toString();
            final String feedBack = feedbackText.getText().toString();

            query.setDetails(email, feedBack);

            new StringBuilder().append(email).append(",").append(feedBack);
            sendQuery(query);
        }
    }

    private ProgressDialogFragment getProgressDialog() {
        // Looks up a dialog that may already be attached from before a recreation, so a second
        // copy is not shown.
        if (progressDialog == null) {
            progressDialog = (ProgressDialogFragment) getFragmentManager().findFragmentByTag("FeedbackBlockingProgressDialog");
        }

        if (progressDialog == null) {
            progressDialog = ProgressDialogFragment.newInstance();
            progressDialog.setMessage(getString(R.string.feedback_thank_you));
            // The user can dismiss the dialog; the request keeps going and its result is still
            // handled.
            progressDialog.setCancelable(true);
        }

        return progressDialog;
    }

    private void showProgress() {
        final ProgressDialogFragment dialog = getProgressDialog();
        dialog.show(getFragmentManager(), "FeedbackBlockingProgressDialog");
    }

    private void hideProgress() {
        final ProgressDialogFragment dialog = getProgressDialog();
        // Dismisses only a dialog that is attached, so a result that arrives with no dialog on
        // screen does not try to dismiss one.
        if (dialog.isAdded()) {
            dialog.dismiss();
        }
    }

    @Override
    public final String getScreenName() {
        return getString(R.string.analytics_screen_name_feedback);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_feedback;
    }

    private void sendQuery(FeedBackQuery query) {
        // The request is dispatched before the dialog is shown, under the same code that
        // onQueryResult checks.
        QueryDispatcher.send(getQueryTag(), 1200, query);
        showProgress();
    }

    @Override
    public void finish() {
        // Cleanup runs before super.finish on every exit path, both the discard item and a
        // successful send.
        ActivityCleanup.cleanup(this);
        super.finish();
    }

    @Override
    public final String getQueryTag() {
        return "FeedbackWebService";
    }
}
