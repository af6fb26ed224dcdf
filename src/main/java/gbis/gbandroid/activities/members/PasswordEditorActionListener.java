package gbis.gbandroid.activities.members;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's action on the password signs in, as the sign-in button does (written from its caller). */
final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
	private final MemberLogin activity;

	PasswordEditorActionListener(MemberLogin activity) {
		this.activity = activity;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
			activity.onClick(activity.getGBActivityDialogPositiveButton());
			return true;
		}
		return false;
	}
}
