package gbis.gbandroid.activities.members;

import android.view.View;

/** Leaving the new member name checks whether it is free (written from its caller). */
final class UsernameFocusListener2 implements View.OnFocusChangeListener {
	private final MemberRegistration activity;

	UsernameFocusListener2(MemberRegistration activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		activity.setEditBoxHintConfiguration();
		if (!hasFocus && activity.usernameField.getText().length() > 0) {
			activity.startUsernameCheck();
		}
	}
}
