package gbis.gbandroid.activities.report.pricekeyboard.base;

import android.text.Editable;
import android.text.SpannableStringBuilder;

/**
 * The price fields' text (written from CustomEditTextForPrices, which makes its editables with the factory): a span
 * whose start or end falls outside the text, as the price keyboard's edits can leave, is dropped instead of throwing.
 */
public class SafeSpannableStringBuilder extends SpannableStringBuilder {

	public SafeSpannableStringBuilder(CharSequence text) {
		super(text);
	}

	@Override
	public void setSpan(Object what, int start, int end, int flags) {
		if (start >= 0 && end <= length() && start <= end) {
			super.setSpan(what, start, end, flags);
		}
	}

	public static class Factory extends Editable.Factory {
		@Override
		public Editable newEditable(CharSequence source) {
			return new SafeSpannableStringBuilder(source);
		}
	}
}
