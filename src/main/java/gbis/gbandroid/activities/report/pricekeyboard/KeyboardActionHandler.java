/*
 * Turns each key code the price keyboard reports into an edit of the view's current target field:
 * the voice, next and clear codes are passed to the view, the disabled code does nothing, and any
 * other code is typed as one character over the selection. Press, release, text and swipe events
 * are ignored.
 */
package gbis.gbandroid.activities.report.pricekeyboard;

import android.inputmethodservice.KeyboardView;
import android.widget.EditText;

/** The price keyboard's keys: voice asks for speech, next moves to the next field, clear empties the field, the others type their character. */
final class KeyboardActionHandler implements KeyboardView.OnKeyboardActionListener {
	private final ReportPriceKeyboardView view;

	KeyboardActionHandler(ReportPriceKeyboardView view) {
		this.view = view;
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		EditText target = view.getTarget();
		switch (primaryCode) {
			case ReportPriceKeyboardView.KEYCODE_DISABLED:
				break;
			case ReportPriceKeyboardView.KEYCODE_VOICE:
				view.requestSpeechInput(ReportPriceKeyboardView.VOICE_RECOGNITION_REQUEST_CODE);
				break;
			case ReportPriceKeyboardView.KEYCODE_NEXT:
				view.focusNext();
				break;
			case ReportPriceKeyboardView.KEYCODE_CLEAR:
				if (target != null) view.setTargetText("");
				break;
			default:
				if (target != null) {
					String typed = String.valueOf((char) primaryCode);
					// The selection ends may come in either order, so min and max give the range
					// to replace; with a caret they are equal and the character is inserted, so a
					// caret at 2 in "349" typing '9' gives "3499".
					int start = Math.min(target.getSelectionStart(), target.getSelectionEnd());
					int end = Math.max(target.getSelectionStart(), target.getSelectionEnd());
					// A negative start means the field has no selection, so the character is
					// appended.
					if (start < 0) target.append(typed);
					else target.getText().replace(start, end, typed);
				}
		}
	}

	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onText(CharSequence text) {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}
