package gbis.gbandroid.widget;

import android.content.DialogInterface;

import gbis.gbandroid.listeners.WidgetSettingsListener;

/** "OK" on another location hands the place typed to the widget's settings; none typed changes nothing (written from its caller). */
final class OtherLocationOkListener implements DialogInterface.OnClickListener {
	private final WidgetConfiguration activity;
	private final WidgetSettingsListener listener;

	OtherLocationOkListener(WidgetConfiguration activity, WidgetSettingsListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void onClick(DialogInterface dialog, int which) {
		String location = activity.cityInput.getText().toString().trim();
		dialog.dismiss();
		if (!location.equals("")) {
			listener.otherLocationEntered(location);
		}
	}
}
