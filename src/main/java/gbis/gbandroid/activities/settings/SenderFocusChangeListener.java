package gbis.gbandroid.activities.settings;

import android.view.View;
import android.widget.EditText;

import gbis.gbandroid.R;
import gbis.gbandroid.utils.VerifyFields;

/** Leaving a guest's sender field with text that is no email address says so (written from its caller). */
final class SenderFocusChangeListener implements View.OnFocusChangeListener {
	private final FeedBack activity;

	SenderFocusChangeListener(FeedBack activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		String sender = ((EditText) v).getText().toString();
		if (!hasFocus && v.isEnabled() && !sender.equals("") && !VerifyFields.checkEmail(sender)) {
			activity.showMessage(activity.getString(R.string.register_email_not_valid));
		}
	}
}
