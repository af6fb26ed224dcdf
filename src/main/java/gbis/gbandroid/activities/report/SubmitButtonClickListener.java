package gbis.gbandroid.activities.report;

import android.view.View;

import gbis.gbandroid.R;

/** "Submit": at least one price is needed; a guest is asked to sign in first (written from its caller). */
final class SubmitButtonClickListener implements View.OnClickListener {
	private final ReportPrices activity;

	SubmitButtonClickListener(ReportPrices activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.loadPreferences();
		if (!activity.hasPriceInput()) {
			activity.showMessage(activity.getString(R.string.report_prices_no_prices));
		} else if (activity.memberId.equals("")) {
			activity.showNotLoggedInDialog();
		} else {
			activity.submitPrices();
		}
	}
}
