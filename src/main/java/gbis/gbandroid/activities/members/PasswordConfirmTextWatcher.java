package gbis.gbandroid.activities.members;

import android.text.Editable;
import android.text.TextWatcher;

/** The confirmation changed: whether it matches is shown again (written from its caller). */
final class PasswordConfirmTextWatcher implements TextWatcher {
	private final MemberRegistration activity;

	PasswordConfirmTextWatcher(MemberRegistration activity) {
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
