package gbis.gbandroid.activities.members;

import android.view.View;

/** The member name field's hint shows only while typing into it in landscape (written from its caller). */
final class UsernameFocusListener implements View.OnFocusChangeListener {
	private final MemberLogin activity;

	UsernameFocusListener(MemberLogin activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		activity.setEditBoxHintConfiguration();
	}
}
