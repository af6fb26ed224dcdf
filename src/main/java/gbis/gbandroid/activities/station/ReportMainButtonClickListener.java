package gbis.gbandroid.activities.station;

import android.view.View;

/** The details' report button opens the price report (written from its caller). */
final class ReportMainButtonClickListener implements View.OnClickListener {
	private final StationDetails activity;

	ReportMainButtonClickListener(StationDetails activity, android.widget.Button button) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.openReportPrices();
	}
}
