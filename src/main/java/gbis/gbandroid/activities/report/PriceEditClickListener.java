package gbis.gbandroid.activities.report;

import android.view.View;

import gbis.gbandroid.views.CustomEditTextForPrices;

/** A tap on a price field opens the price keyboard on it when the keyboard is in use (written from its caller). */
final class PriceEditClickListener implements View.OnClickListener {
	private final ReportPrices activity;

	PriceEditClickListener(ReportPrices activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.keyboardView.setTarget((CustomEditTextForPrices) v);
		if (activity.priceKeyboardInUse && activity.keyboardDrawer.isClosed()) {
			activity.keyboardDrawer.open();
		}
	}
}
