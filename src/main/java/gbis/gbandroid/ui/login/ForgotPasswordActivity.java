/*
 * Screen that takes an email and sends a password-reset query through QueryDispatcher, with a
 * non-cancelable progress dialog shown while it waits. The send button checks that the field has
 * text, hides the keyboard, shows the dialog and dispatches the query under code 801 and this
 * activity's request tag. onQueryResult sends code 801 results to handleResponse. handleResponse
 * dismisses the dialog and closes the screen only when ResponseValidator accepts the result. The
 * activity registers with the dispatcher in registerEvents and on resume, and unregisters when its
 * content is unregistered.
 */
package gbis.gbandroid.ui.login;

import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import gbis.gbandroid.R;
import gbis.gbandroid.queries.ResetPasswordQuery;
import gbis.gbandroid.ui.GbActivity;

import unnamed.Analytics;
import unnamed.FieldValidator;
import com.solbetor.mobile.common.utils.KeyboardUtils;
import unnamed.ProgressDialogFragment;
import unnamed.QueryDispatcher;
import unnamed.ResponseValidator;

public class ForgotPasswordActivity extends GbActivity implements QueryDispatcher.QueryResultListener {
	private EditText emailField;
	private Button sendButton;
	/**
	 * Holds the email restored from saved state. setupActionBar copies it into the field.
	 */
	private String email;
	private ProgressDialogFragment submissionFragment;
	// Intent
	// ------
	
	public static Intent createIntent(Context context) {
		return new Intent(context, ForgotPasswordActivity.class);
	}
	
    private static final String ARG_EMAIL = "ARG_EMAIL";
	// State
    // -----
    
    @Override
    protected final void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        
        // The key may be missing. Then email stays null and the field keeps its layout text.
        if (savedInstanceState.containsKey(ARG_EMAIL)) {
        	email = savedInstanceState.getString(ARG_EMAIL);
        }
    }
    
	@Override protected final int getLayoutResId() {
		return R.layout.activity_forgot_password;
	}
	
	// Fragments
	// ---------
    
    @Override
    protected final void initFragments() {
        super.initFragments();
        
        // Reuses a dialog fragment that survived recreation under the same tag submitEmail shows
        // it with, so a second one is not created. The listener and message are set only on a
        // newly built fragment.
        submissionFragment = (ProgressDialogFragment) getFragmentManager().findFragmentByTag("FRAGMENT_SUBMISSION");
        if (submissionFragment == null) {
        	submissionFragment = ProgressDialogFragment.newInstance();
        	// With cancel disabled, the back key is handled by the key listener. Back closes the
        	// whole screen and consumes the key, and every other key is passed on.
        	submissionFragment.setCancelable(false);
			submissionFragment.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean retVal = false;
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						finish();
						retVal = true;
					}
					return retVal;
				}
				
			});
        	submissionFragment.setMessage(this.getString(R.string.activity_forgot_password_submission_message));
        }
    }
	
	@Override
	protected final void registerEvents() {
		super.registerEvents();
		
		QueryDispatcher.register(this);
	}
	
	@Override
	protected final void findViews() {
		super.findViews();
		
		emailField = (EditText) findViewById(R.id.activity_forgot_password_email);
		sendButton = (Button) findViewById(R.id.activity_forgot_password_button_send);
	}
	
	@Override
	protected final void setupActionBar(ActionBar actionBar) {
		super.setupActionBar(actionBar);
		
		actionBar.setTitle(this.getString(R.string.activity_forgot_password_title));
		// emailField must already be found by findViews when this runs, or the restored email
		// cannot be written.
		if (email != null) {
			emailField.setText(email);
		}
	}
	
	@Override
	protected final void initialize() {
		super.initialize();
		
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.logEvent("UI", getString(R.string.analytics_event_send), "Button");
				// The text is read at click time, so any edit made before the press is what gets
				// sent.
				validateAndSubmit(emailField.getText().toString());
			}
		});
	}
	
	@Override
	protected final void onResumeRefresh() {
		super.onResumeRefresh();
		QueryDispatcher.register(this);
	}
	
	@Override
	protected final void onUnregisterContent() {
		super.onUnregisterContent();
		QueryDispatcher.unregister(this);
	}
	
	// QueryResultListener
	// ---------------------

	@Override
	public final void onQueryResult(QueryDispatcher.QueryResult queryResult) {
		// Only code 801 is handled and every other result is ignored. This code must match the one
		// requestPasswordReset sends.
		switch (queryResult.code) {
		case 801: // password reset request
			handleResponse(queryResult);
			break;
		}
	}
	
	private void handleResponse(QueryDispatcher.QueryResult with) {
		// The dialog is dismissed before validation, so it closes on failure too. In that case the
		// screen stays open and the user can send again.
		dismissSubmission();
		if (ResponseValidator.isValid(this, with)) {
			Analytics.logEvent("User", this.getString(R.string.analytics_event_user_requested_password));
			finish();
		}
	}

	// Helpers
	// -------
	
	private void requestPasswordReset(String email) {
		ResetPasswordQuery query = new ResetPasswordQuery(this, webServices.getConfig());
		query.setRequest(new ResetPasswordQuery.RequestPayload(email));
		// The request tag and code 801 travel with the query and tie its result back to
		// onQueryResult.
		QueryDispatcher.send(getRequestTag(), 801, query);
	}
	
	private void validateAndSubmit(String email) {
		// Only text that passes hasText is sent. Otherwise an error is shown on the field and no
		// query goes out.
		if (FieldValidator.hasText(email)) {
			submitEmail(email);
		}
		else {
			emailField.setError(getString(R.string.activity_forgot_password_error_required_email));
		}
	}

	private void dismissSubmission() {
		// Dismiss is called only when the fragment exists and is showing.
		if (submissionFragment != null && submissionFragment.isVisible()) {
			submissionFragment.dismiss();
		}
	}
	
	private void submitEmail(String email) {
		// The keyboard is hidden and the dialog shown before the query is sent, so the dialog is
		// up before any result can arrive.
		KeyboardUtils.hide(this);
		submissionFragment.show(this.getFragmentManager(), "FRAGMENT_SUBMISSION");
		requestPasswordReset(email);
	}

	@Override
	public final String getRequestTag() {
		return "ForgotPasswordWebservices";
	}

	@Override
	public final String getScreenName() {
		return this.getString(R.string.analytics_screen_name_member_forgot_password);
	}
}
