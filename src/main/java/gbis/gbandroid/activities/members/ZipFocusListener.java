package gbis.gbandroid.activities.members;

import android.view.View;

/** The zip field's hint shows only while typing into it in landscape (written from its caller). */
final class ZipFocusListener implements View.OnFocusChangeListener {
	private final MemberRegistration activity;

	ZipFocusListener(MemberRegistration activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		activity.setEditBoxHintConfiguration();
	}
}
