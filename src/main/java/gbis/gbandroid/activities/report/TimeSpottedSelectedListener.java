package gbis.gbandroid.activities.report;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/** The time the prices were seen: the value of the time picked ("now" or an earlier hour; written from its caller). */
final class TimeSpottedSelectedListener implements AdapterView.OnItemSelectedListener {
	private final ReportPrices activity;
	private final List<List<String>> options;

	TimeSpottedSelectedListener(ReportPrices activity, List<List<String>> options) {
		this.activity = activity;
		this.options = options;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.timeSpotted = options.get(1).get(position);
	}

	public void onNothingSelected(AdapterView<?> parent) {
		activity.timeSpotted = options.get(1).get(0);
	}
}
