/*
 * Submits registration from the password-confirmation field's keyboard by passing the dialog's
 * positive button to MemberRegistration.onClick, as a tap would.
 */
package gbis.gbandroid.activities.members;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's action on the confirmation registers, as the register button does (written from its caller). */
final class PasswordConfirmEditorActionListener implements TextView.OnEditorActionListener {
	private final MemberRegistration activity;

	PasswordConfirmEditorActionListener(MemberRegistration activity) {
		this.activity = activity;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Done, Go and Next submit; Enter counts only on key-down, so its key-up cannot submit
		// again, and event may be null.
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
			activity.onClick(activity.getGBActivityDialogPositiveButton());
			return true;
		}
		return false;
	}
}
