/*
 * Asks for an email address and requests a password reset. The positive button checks the address
 * with VerifyFields and, if it passes, starts a ResetPasswordTask behind a loading dialog. The
 * task sends the email, along with the last known location, through ResetPasswordQuery and stores
 * the response in mResponseObject. When the task finishes, the dialog closes only if a response
 * exists and its payload is true; otherwise it stays open for another attempt.
 */
package gbis.gbandroid.activities.members;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivity;
import gbis.gbandroid.activities.base.GBActivityDialog;
import gbis.gbandroid.queries.ResetPasswordQuery;
import gbis.gbandroid.utils.CustomAsyncTask;
import gbis.gbandroid.utils.VerifyFields;

import java.lang.reflect.Type;

/**
 * Reset lost password screen.
 */
public class ResetPassword extends GBActivityDialog implements View.OnClickListener {

	private EditText emailField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	/**
	 * Sets the dialog contents.
	 */
	@Override
	protected void setGBActivityDialogButtons() {
		setGBViewInContentLayout(R.layout.dialog_edittext, false);
		setGBActivityDialogTitle(getString(R.string.dialog_title_reset_password));
		setGBActivityDialogPositiveButton(R.string.button_feedback_send, this);
	}

	/**
	 * Initializes the dialog views.
	 */
	private void initViews() {
		// The instructions view is built in code and inserted at index 0 of the label's parent,
		// above the label. Its bottom padding is 10 dp, for example 20 px at density 2.0.
		TextView label = ((TextView) findViewById(R.id.dialog_label));
		emailField = (EditText) findViewById(R.id.dialog_edittext);
		label.setText(getString(R.string.dialog_register_email));
		TextView instructions = new TextView(this);
		instructions.setText(getString(R.string.dialog_reset_password_instructions));
		instructions.setTextColor(mRes.getColor(R.color.blue_button_label));
		instructions.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		instructions.setPadding(0, 0, 0,
				(int) (10.0F * getDensity()));
		((LinearLayout) label.getParent()).addView(instructions, 0);
	}

	/**
	 * Queries the server to request the password reset.
	 */
	private void requestPasswordReset(String email) {
		ResetPasswordQuery query = new ResetPasswordQuery(this, getLastKnownLocation());
		query.setRequest(new ResetPasswordQuery.RequestPayload(email));
		// Any exception from the query is rethrown unchecked; the assignment then never happens,
		// so mResponseObject keeps its earlier value.
		try {
			mResponseObject = query.execute();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Requests the password reset.
	 */
	private void startResetPassword(String email) {
		ResetPasswordTask resetPasswordTask = new ResetPasswordTask(this, email);
		// The task object itself is handed to loadDialog along with the loading message.
		resetPasswordTask.execute();
		loadDialog(getString(R.string.dialog_message_loading),
				resetPasswordTask);
	}

	/**
	 * Handles clicks on the positive button.
	 */
	@Override
	public void onClick(View v) {
		if (v == getGBActivityDialogPositiveButton()) {
			String email = emailField.getText().toString();
			if (VerifyFields.checkEmail(email)) {
				startResetPassword(email);
			} else {
				showMessage(getString(R.string.register_email_not_valid));
			}
		}
	}

	@Override
	protected String setAnalyticsPageName() {
		return getString(R.string.google_analytics_page_member_forgot_password);
	}

	@Override
	protected void setAdsAfterGPSServiceConnected() {
		
	}

	/**
	 * AsyncTask to request the password reset.
	 */
	private final class ResetPasswordTask extends CustomAsyncTask {

		private String email;

		public ResetPasswordTask(GBActivity activity, String email) {
			super(activity);
			this.email = email;
		}

		@Override
		protected final void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				ResetPassword.this.progress.dismiss();
			} catch (Exception e) {
			}
			// The task's result flag is not consulted. The null check covers a response that was
			// never assigned, and only a true Boolean payload closes the dialog.
			if (ResetPassword.this.mResponseObject != null && (Boolean) ResetPassword.this.mResponseObject.getPayload()) {
				finish();
			}
		}

		@Override
		protected final boolean queryWebService() {
			requestPasswordReset(email);
			return true;
		}
	}

}
