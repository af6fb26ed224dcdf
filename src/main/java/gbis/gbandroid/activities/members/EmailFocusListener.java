package gbis.gbandroid.activities.members;

import android.view.View;

/** The email field's hint shows only while typing into it in landscape (written from its caller). */
final class EmailFocusListener implements View.OnFocusChangeListener {
	private final MemberRegistration activity;

	EmailFocusListener(MemberRegistration activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		activity.setEditBoxHintConfiguration();
	}
}
