package gbis.gbandroid.widget;

import android.content.DialogInterface;

/** "OK" keeps the widget's search radius picked, in miles (written from its caller). */
final class RadiusDialogOkListener implements DialogInterface.OnClickListener {
	private final ListWidgetConfiguration activity;

	RadiusDialogOkListener(ListWidgetConfiguration activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt(ListWidgetConfiguration.RADIUS_PREFERENCE, activity.pendingRadius).commit();
		dialog.dismiss();
	}
}
