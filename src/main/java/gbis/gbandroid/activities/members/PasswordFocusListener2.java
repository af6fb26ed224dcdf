package gbis.gbandroid.activities.members;

import android.view.View;

/** The password field's hint shows only while typing into it in landscape (written from its caller). */
final class PasswordFocusListener2 implements View.OnFocusChangeListener {
	private final MemberRegistration activity;

	PasswordFocusListener2(MemberRegistration activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		activity.setEditBoxHintConfiguration();
	}
}
