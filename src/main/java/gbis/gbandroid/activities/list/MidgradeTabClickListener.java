package gbis.gbandroid.activities.list;

import android.widget.RelativeLayout;

/** The midgrade tab (written from its caller). */
final class MidgradeTabClickListener extends FuelTabClickListener {
	MidgradeTabClickListener(ListStations activity, RelativeLayout tab) {
		super(activity, tab, 1);
	}
}
