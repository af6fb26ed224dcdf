package gbis.gbandroid.activities.list;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * A fuel tab of the list (the base of the four written from their callers): selects the tab, keeps its fuel as the
 * preferred one and shows that fuel's stations (loading them when the tab has none yet).
 */
abstract class FuelTabClickListener implements View.OnClickListener {
	private final ListStations activity;
	private final RelativeLayout tab;
	private final int fuel;

	FuelTabClickListener(ListStations activity, RelativeLayout tab, int fuel) {
		this.activity = activity;
		this.tab = tab;
		this.fuel = fuel;
	}

	public void onClick(View v) {
		activity.selectTab(tab);
		activity.saveFuelPreference(activity.getResources().getStringArray(gbis.gbandroid.R.array.fuelValues)[fuel]);
		activity.loadPreferences();
		activity.refreshList();
	}
}
