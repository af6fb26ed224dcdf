package gbis.gbandroid.activities.members;

import android.text.Editable;
import android.text.TextWatcher;

/** A member name changed is no longer checked: its sign goes (written from its caller). */
final class UsernameTextWatcher implements TextWatcher {
	private final MemberRegistration activity;

	UsernameTextWatcher(MemberRegistration activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		activity.updateUsernameVerification(false, false);
	}
}
