package gbis.gbandroid.activities.list;

import android.widget.RelativeLayout;

/** The diesel tab (written from its caller). */
final class DieselTabClickListener extends FuelTabClickListener {
	DieselTabClickListener(ListStations activity, RelativeLayout tab) {
		super(activity, tab, 3);
	}
}
