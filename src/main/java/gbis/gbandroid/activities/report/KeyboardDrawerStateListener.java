package gbis.gbandroid.activities.report;

import gbis.gbandroid.activities.report.pricekeyboard.PriceKeyboardDrawer;

/** The price keyboard opening hides the soft keyboard, which it replaces (written from its caller). */
final class KeyboardDrawerStateListener implements PriceKeyboardDrawer.OnDrawerStateChangedListener {
	private final ReportPrices activity;

	KeyboardDrawerStateListener(ReportPrices activity) {
		this.activity = activity;
	}

	public void onOpen() {
		activity.hideVirtualKeyboard();
	}

	public void onClose() {
	}
}
