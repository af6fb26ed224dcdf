package gbis.gbandroid.widget;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The widget's search radius bar (written from its caller): shows the radius picked (5 more than the bar's step, in
 * the preferred unit) and keeps it, in miles, until "OK".
 */
final class RadiusSeekListener implements SeekBar.OnSeekBarChangeListener {
	private final ListWidgetConfiguration activity;
	private final float ratio;
	private final TextView value;
	private final String unit;

	RadiusSeekListener(ListWidgetConfiguration activity, float ratio, TextView value, String unit) {
		this.activity = activity;
		this.ratio = ratio;
		this.value = value;
		this.unit = unit;
		activity.pendingRadius = android.preference.PreferenceManager.getDefaultSharedPreferences(activity).getInt(ListWidgetConfiguration.RADIUS_PREFERENCE, 0);
	}

	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		value.setText((progress + 5) + " " + unit);
		activity.pendingRadius = Math.round((progress + 5) / ratio);
	}

	public void onStartTrackingTouch(SeekBar bar) {
	}

	public void onStopTrackingTouch(SeekBar bar) {
	}
}
