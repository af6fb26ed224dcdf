/*
 * Activity that configures a home-screen widget. It reads the widget id from the launching intent
 * and shows the search bar layout. A tap on the wired button schedules that widget's refresh and
 * returns RESULT_OK with the id. Without a valid id it finishes at once. Its static helpers build
 * alarm and service PendingIntents keyed by widget id, and the nested service only logs.
 */
package gbis.gbandroid.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivitySearch;
import gbis.gbandroid.services.GPSService;

public class ListWidgetConfiguration3 extends GBActivitySearch implements View.OnClickListener {
	/**
	 * Stays INVALID_APPWIDGET_ID until onCreate reads the extra, and onClick reports whatever
	 * value it holds then.
	 */
	int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	@Override
	protected void setAdsAfterGPSServiceConnected() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("Chaaaaaaacnlas1", "oncreate");
		setContentView(R.layout.searchbar);
		populateButtons();

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// Finishing without calling setResult leaves the activity's result at the default
		// RESULT_CANCELED.
		if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("Chaaaaaaacnlas1", "ondestoy");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e("Chaaaaaaacnlas1", "onstop");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("Chaaaaaaacnlas1", "onresume");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("Chaaaaaaacnlas1", "onrestart");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.e("Chaaaaaaacnlas1", "onpause");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e("Chaaaaaaacnlas1", "onnewintent");
	}

	@Override
	protected String setAnalyticsPageName() {
		return "";
	}

	@Override
	protected void populateButtons() {
		super.populateButtons();
		// The inherited buttonNearMe field is pointed at the search_zip_city_button view, so a tap
		// on that view reaches onClick below.
		buttonNearMe = findViewById(R.id.search_zip_city_button);
		buttonNearMe.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The refresh alarm's first run is at the current elapsed time, so the widget starts
		// loading as soon as this returns.
		ListWidgetProvider.scheduleRefresh(this, widgetId);
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		// The widget host reads EXTRA_APPWIDGET_ID from this result to know which widget was
		// configured.
		setResult(RESULT_OK, resultValue);
		finish();
	}

	public static void updateList(Context context, int smId, int appWidgetId) {
		Intent intent = new Intent(context, UpdateService.class);
		intent.putExtra("smId", smId);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

		// Using the widget id as request code keeps one PendingIntent per widget, and
		// FLAG_UPDATE_CURRENT replaces its smId extra on each call.
		PendingIntent pending = PendingIntent.getService(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm = (AlarmManager) context.getSystemService(ALARM_SERVICE);
		alarm.cancel(pending);
		// Cancelling first leaves a single alarm that fires at once and then every 10000 ms.
		// ELAPSED_REALTIME does not wake a sleeping device.
		alarm.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), 10000, pending);

	}

	public static PendingIntent makeControlPendingIntent(Context context, String action, int appWidgetId) {
		Intent active = new Intent(context, GPSService.class);
		active.setAction(action);
		active.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// Every control intent shares request code 0, so this data URI, built from the action and
		// the id, is what keeps one widget's action PendingIntents apart from another's.
		active.setData(Uri.withAppendedPath(Uri.parse("gblistwidget://widget/id/#" + action + appWidgetId), String.valueOf(appWidgetId)));
		return PendingIntent.getService(context, 0, active, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static class UpdateService extends Service {

		@Override
		public void onStart(Intent intent, int startId) {
			Log.d("WordWidget.UpdateService", "onStart()");

			Log.d("WordWidget.UpdateService", "widget updated");
		}

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
	}
}
