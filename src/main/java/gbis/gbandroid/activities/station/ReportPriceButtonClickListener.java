package gbis.gbandroid.activities.station;

import android.view.View;

/** The details' report-prices row opens the price report (written from its caller). */
final class ReportPriceButtonClickListener implements View.OnClickListener {
	private final StationDetails activity;

	ReportPriceButtonClickListener(StationDetails activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.openReportPrices();
	}
}
