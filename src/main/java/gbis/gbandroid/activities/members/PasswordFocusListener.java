package gbis.gbandroid.activities.members;

import android.view.View;

/** The password field's hint shows only while typing into it in landscape (written from its caller). */
final class PasswordFocusListener implements View.OnFocusChangeListener {
	private final MemberLogin activity;

	PasswordFocusListener(MemberLogin activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		activity.setEditBoxHintConfiguration();
	}
}
