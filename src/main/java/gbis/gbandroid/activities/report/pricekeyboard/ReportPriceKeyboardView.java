/*
 * Price-entry keyboard view that loads its keys from an XML layout, routes key presses to a
 * KeyboardActionHandler, and tracks the EditText it is typing into. Construction loads the
 * keyboard, installs the handler and then enables speech, which greys out the voice key when no
 * speech recognizer activity is installed. Voice input and next-field navigation both need the
 * view's Context to be an Activity: voice input starts the recognizer for a result, and navigation
 * searches the activity's view hierarchy for the next field.
 */
package gbis.gbandroid.activities.report.pricekeyboard;

import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.report.pricekeyboard.base.CustomKeyboard;
import gbis.gbandroid.activities.report.pricekeyboard.base.CustomKeyboard.Key;
import gbis.gbandroid.activities.report.pricekeyboard.base.CustomKeyboardView;

public class ReportPriceKeyboardView extends CustomKeyboardView {

	/**
	 * Constants
	 */
	public static final int KEYCODE_DISABLED = -999;
	public static final int KEYCODE_VOICE = -1;
	public static final int KEYCODE_NEXT = -2;
	public static final int KEYCODE_CLEAR = -3;
	public static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

	private CustomKeyboard keyboard;

	/**
	 * The field which initially launched the keyboard
	 */
	EditText target = null;

	/**
	 * Speech flag
	 */
	private boolean speechEnabled = false;

	/**
	 * Action listener for the key board
	 */
	CustomKeyboardView.OnKeyboardActionListener keyboardActionListener = new KeyboardActionHandler(this);
	private Context context;

	public ReportPriceKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialize();
	}

	public ReportPriceKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initialize();
	}

	private void initialize() {
		// The keyboard must exist before setSpeechEnabled runs, because that method walks its
		// keys.
		keyboard = new CustomKeyboard(context, R.xml.keyboard);
		setKeyboard(keyboard);

		// Hook up the action listener
		setOnKeyboardActionListener(keyboardActionListener);

		this.setSpeechEnabled(true);
	}

	public void setTarget(EditText target) {
		this.target = target;
	}

	public EditText getTarget() {
		return this.target;
	}

	public void setTargetText(String text) {
		// Requires setTarget to have been called with a non-null field first.
		this.target.setText(text);
	}

	public void setSpeechEnabled(boolean enabled) {

		List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);

		// Either no installed activity handles the speech intent or the caller asked to disable
		// speech; each key whose first code is KEYCODE_VOICE is turned into an inert grey key by
		// swapping its code for KEYCODE_DISABLED and dropping its icon.
		if (activities.size() == 0 || !enabled) {
			speechEnabled = false;

			List<Key> keys = keyboard.getKeys();
			for (Key k : keys) {
				if (k.codes[0] == KEYCODE_VOICE) {
					k.codes[0] = KEYCODE_DISABLED;
					k.icon = null;
					k.background = context.getResources().getDrawable(R.drawable.keyboard_grey_normal);
				}
			}

		} else {
			speechEnabled = true;
		}

	}

	/**
	 * Callers choose the request code.
	 */
	public void requestSpeechInput(int requestCode) {
		this.requestSpeechInput(requestCode, context.getString(R.string.report_prices_speechinput_prompt));
	}

	public void requestSpeechInput(int requestCode, String promptText) {
		// When speech is off this does nothing; otherwise the recognizer's result comes back
		// through the Activity's onActivityResult tagged with requestCode.
		if (speechEnabled) {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

			intent
					.putExtra(RecognizerIntent.EXTRA_PROMPT, promptText);

			((Activity) context).startActivityForResult(intent, requestCode);
		}
	}

	public void focusNext() {
		// NOTE We can only do this if our context is an activity.
		if (context instanceof Activity) {
			View nextTarget = null;
			ViewParent curView = null;

			// Ensure the target is not null
			if (target == null || target.getVisibility() == View.GONE) {
				return;
			}

			curView = target.getParent();

			// find top view group parent
			while (curView != null && curView instanceof ViewGroup) {
				ViewParent nextView = curView.getParent();
				if (nextView instanceof ViewGroup) {
					curView = nextView;
				} else {
					break;
				}
			}

			// did we find a better focus direction?
			if (target.getNextFocusDownId() != View.NO_ID) {
				nextTarget = ((ViewGroup) curView).findViewById(target
						.getNextFocusDownId());
			} else {
				// try finding next next
				nextTarget = FocusFinder.getInstance().findNextFocus(
						(ViewGroup) curView, target, View.FOCUS_DOWN);
			}

			if (nextTarget != null) {
				nextTarget.requestFocus();
			}
		}
	}

}
