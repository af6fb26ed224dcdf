package gbis.gbandroid.activities.members;

import android.view.View;

/** The password confirmation's hint shows only while typing into it in landscape (written from its caller). */
final class PasswordConfirmFocusListener implements View.OnFocusChangeListener {
	private final MemberRegistration activity;

	PasswordConfirmFocusListener(MemberRegistration activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		activity.setEditBoxHintConfiguration();
	}
}
