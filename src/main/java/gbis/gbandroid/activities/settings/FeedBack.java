/*
 * Shows a feedback dialog that collects a sender and a comment and sends both to the web service
 * through FeedBackQuery on a CustomAsyncTask. The stored member_id decides the sender field. When
 * it is empty, the field takes an email address that must pass VerifyFields.checkEmail; otherwise
 * it is filled with the member id and locked. The send button validates the input, starts the task
 * and shows a loading dialog for it. When the task finishes, the progress dialog is closed and the
 * activity ends.
 */
package gbis.gbandroid.activities.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivity;
import gbis.gbandroid.activities.base.GBActivityDialog;
import gbis.gbandroid.exceptions.CustomConnectionException;
import gbis.gbandroid.exceptions.RequestParsingWSException;
import gbis.gbandroid.queries.FeedBackQuery;
import gbis.gbandroid.utils.CustomAsyncTask;
import gbis.gbandroid.utils.VerifyFields;

import java.lang.reflect.Type;

public class FeedBack extends GBActivityDialog implements View.OnClickListener {

	private EditText senderEditText;
	private EditText commentsEditText;
	private String memberId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// memberId must be loaded before setUpViews, which calls equals on it and would fail on
		// null.
		loadMemberId();
		setUpViews();
	}

	@Override
	protected void setGBActivityDialogButtons() {
		setGBViewInContentLayout(R.layout.dialog_feedback, false);
		setGBActivityDialogTitle(getString(R.string.dialog_title_feedback));
		setGBActivityDialogPositiveButton(R.string.button_feedback_send, this);
	}

	private void setUpViews() {
		senderEditText = (EditText) findViewById(R.id.feedback_sender);
		commentsEditText = (EditText) findViewById(R.id.feedback_comments);

		if (memberId.equals("")) {
			TextView senderLabel = (TextView) findViewById(R.id.feedback_sender_label);
			senderLabel.setText(getString(R.string.dialog_feedback_sender_email));
		} else {
			senderEditText.setText(memberId);
			senderEditText.setEnabled(false);
		}
		senderEditText.setOnFocusChangeListener(new SenderFocusChangeListener(this));
		// With a member id the sender field is locked, so focus moves straight to the comments
		// box.
		if (!memberId.equals("")) {
			commentsEditText.requestFocus();
		}
	}

	private void sendFeedback(String sender, String comments) {		
		CustomAsyncTask task = new SendFeedbackTask(this, sender, comments);
		task.execute();
		// The task is started first and then handed to loadDialog together with the loading
		// message.
		loadDialog(getString(R.string.dialog_message_loading), task);
	}

	private final class SendFeedbackTask extends CustomAsyncTask {
		
		private String sender;
		private String comments;
		
		public SendFeedbackTask(GBActivity context, String sender, String comments) {
			super(context);
			this.sender = sender;
			this.comments = comments;
		}

		@Override
		protected final boolean queryWebService() throws CustomConnectionException, RequestParsingWSException {
			// The query's response is kept in mResponseObject, and this method reports true
			// unconditionally.
			queryFeedback(sender, comments);
			return true;
		}
		
		@Override
		protected final void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				// Any exception from dismissing the progress dialog is swallowed so finish still
				// runs and the activity closes whatever the result.
				FeedBack.this.progress.dismiss();
			} catch (Exception e) {
			}
			finish();
		}
		
	}

	private void queryFeedback(String sender, String comments) throws CustomConnectionException, RequestParsingWSException {
		Type type = new FeedBackResponseType(this).getType();
		// The comment text is sent as bytes in the platform default charset, while the sender goes
		// as a string.
		mResponseObject = new FeedBackQuery<>(this, mPrefs, type).getResponseObject(sender, comments.getBytes());
	}

	private void loadMemberId() {
		memberId = mPrefs.getString("member_id", "");
	}

	@Override
	public void onClick(View v) {
		if (v == getGBActivityDialogPositiveButton()) {
			if (memberId.equals("") && !VerifyFields.checkEmail(senderEditText.getText().toString())) {
				showMessage(getString(R.string.register_email_not_valid));
			} else {
				// At least two characters are required: "a" is rejected with the empty-feedback
				// message, while "ok" is sent.
				if (commentsEditText.getText().length() > 1) {
					sendFeedback(senderEditText.getText().toString(), commentsEditText.getText().toString());
				} else {
					showMessage(getString(R.string.feedback_error_empty));
				}
			}
		}
	}

	@Override
	protected void setAdsAfterGPSServiceConnected() {
	}
	
	@Override
	protected String setAnalyticsPageName() {
		return getString(R.string.google_analytics_page_feedback);
	}
}
