package gbis.gbandroid.activities.list;

import android.widget.RelativeLayout;

/** The premium tab (written from its caller). */
final class PremiumTabClickListener extends FuelTabClickListener {
	PremiumTabClickListener(ListStations activity, RelativeLayout tab) {
		super(activity, tab, 2);
	}
}
