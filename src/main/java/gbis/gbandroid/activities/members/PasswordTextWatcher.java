package gbis.gbandroid.activities.members;

import android.text.Editable;
import android.text.TextWatcher;

/** The password changed: whether the confirmation matches is shown again (written from its caller). */
final class PasswordTextWatcher implements TextWatcher {
	private final MemberRegistration activity;

	PasswordTextWatcher(MemberRegistration activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		activity.updatePasswordVerification();
	}
}
