package gbis.gbandroid.activities.list;

import android.widget.RelativeLayout;

/** The regular tab (written from its caller). */
final class RegularTabClickListener extends FuelTabClickListener {
	RegularTabClickListener(ListStations activity, RelativeLayout tab) {
		super(activity, tab, 0);
	}
}
