package gbis.gbandroid.activities.report;

import android.view.View;

import gbis.gbandroid.views.CustomEditTextForPrices;

/** A price field focused becomes the price keyboard's target, and the keyboard opens when it is in use (written from its caller). */
final class PriceFocusListener implements View.OnFocusChangeListener {
	private final ReportPrices activity;

	PriceFocusListener(ReportPrices activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.keyboardView.setTarget((CustomEditTextForPrices) v);
			if (activity.priceKeyboardInUse) {
				activity.keyboardDrawer.open();
			}
		}
	}
}
