package gbis.gbandroid.activities.report;

import android.view.View;

/** The comments take the regular keyboard: focusing them closes the price keyboard (written from its caller). */
final class CommentsFocusListener implements View.OnFocusChangeListener {
	private final ReportPrices activity;

	CommentsFocusListener(ReportPrices activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.keyboardView.setTarget(null);
			activity.keyboardDrawer.close();
		}
	}
}
