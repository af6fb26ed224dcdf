/*
 * Drives a station widget on a timer. Each widget with a stored station id gets a repeating alarm
 * that starts UpdateService. The service fetches the station in a StationTask and renders its name
 * and regular price into the widget through RemoteViews. onUpdate and scheduleWidgetUpdate build
 * the same per-widget PendingIntent, with the widget id as request code; each cancels any existing
 * alarm before setting a new one that fires every 10 seconds of elapsed realtime. StationTask runs
 * the station details query in the background and keeps the first station of the payload. On
 * success it calls renderWidget back on the main thread.
 */
package gbis.gbandroid.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.List;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.station.StationTypeToken;
import gbis.gbandroid.entities.StationMessage;
import gbis.gbandroid.exceptions.CustomConnectionException;
import gbis.gbandroid.queries.StationDetailsQuery;

public class GBAppWidgetProvider extends AppWidgetProvider 
{
   
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d("ExampleAppWidgetProvider", "onUpdate");

    	// Widgets whose stored id is 0, meaning never configured or configured by a click that
    	// matched no button, get no alarm.
    	for (int appWidgetId : appWidgetIds){
        	int stationId = GBAppWidgetConfiguration.getStoredStationId(context, appWidgetId);
            if (stationId != 0) {
            	Intent intent = new Intent(context, UpdateService.class);
                intent.putExtra("smId", stationId);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // Intents that differ only in extras match, so the widget id as request code gives
                // each widget its own PendingIntent. The cancel below removes this widget's alarm.
                PendingIntent pendingIntent = PendingIntent.getService(context, appWidgetId, intent, 0);
            	AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            	am.cancel(pendingIntent);
            	// ELAPSED_REALTIME does not wake the device; the first run is now and then every
            	// 10*1000 ms, that is 10 seconds.
            	am.setRepeating(AlarmManager.ELAPSED_REALTIME,
                		SystemClock.elapsedRealtime(), 10*1000,
                		pendingIntent);
            }
     	}
     	
     
   }

   @Override
   public void onDeleted(Context context, int[] appWidgetIds) {
		Log.d("ExampleAppWidgetProvider", "onDeleted");
   }

   @Override
   public void onEnabled(Context context) {
		Log.d("ExampleAppWidgetProvider", "onEnabled");
        PackageManager pm = context.getPackageManager();
        // DONT_KILL_APP keeps the app process running while the component state changes.
        pm.setComponentEnabledSetting(new ComponentName("gbis.gbandroid",".widget.BroadcastReceiver"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onDisabled(Context context) {
		Log.d("ExampleAppWidgetProvider", "onDisabled");
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName("gbis.gbandroid",".widget.BroadcastReceiver"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

    }

    /**
     * Called by GBAppWidgetConfiguration right after the station id is saved. It repeats
     * onUpdate's scheduling for one widget, so both must use the same target class and request
     * code for cancel to find the earlier alarm.
     */
    static void scheduleWidgetUpdate(Context context, int stationId, int appId) 
    {
    	Log.d("ExampleAppWidgetProvider", "lalala " + stationId + " lalala " + appId);

    	Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("smId", stationId);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appId);
        PendingIntent pendingIntent = PendingIntent.getService(context, appId, intent, 0);
       	AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
       	am.cancel(pendingIntent);
       	am.setRepeating(AlarmManager.ELAPSED_REALTIME,
               		SystemClock.elapsedRealtime(), 10*1000,
               		pendingIntent);                    		
	}

	static void renderWidget(Context context, AppWidgetManager appWidgetManager,
            int appWidgetId, StationMessage titlePrefix) {

		Log.d("ExampleAppWidgetProvider", "updateAppWidget appWidgetId="
                + appWidgetId + " titlePrefix=" + titlePrefix.getStationId());
		
    	// A new RemoteViews built from widget_list replaces the widget's whole view, so this one
    	// text is all it shows.
    	RemoteViews updateViews = new RemoteViews(context.getPackageName(),R.layout.widget_list);
    		
    	// No separator is added between the name and "Reg: ", so a station named "Main" gives
    	// "Station: MainReg: " followed by the price.
    	updateViews.setTextViewText(R.id.appwidget_station_name,"Station: " + titlePrefix.getStationName() + "Reg: " + titlePrefix.getRegPrice());		

		appWidgetManager.updateAppWidget(appWidgetId, updateViews);
    }
	
	private static void startStationTask(Context context, int stationId, AppWidgetManager widgetManager, int widgetId){
		// AsyncTask.execute must be called on the main thread; a Service's onStart runs there.
		new StationTask(context, stationId, widgetManager, widgetId).execute();
	}
	
	
    /**
     * Fetches one station off the main thread and renders it into one widget. station is written
     * in doInBackground and read in onPostExecute, which AsyncTask runs after it.
     */
    public static class StationTask extends AsyncTask<Object, Object, Boolean> {
		
		private Context context;
		private AppWidgetManager widgetManager;
		private int widgetId;
		private int stationId;
		private StationMessage station;

		
		public StationTask(Context context, int stationId, AppWidgetManager widgetManager, int widgetId){
			this.context = context;
			this.widgetManager = widgetManager;
			this.widgetId = widgetId;
			this.stationId = stationId;
		}


		@Override
        protected void onPostExecute(Boolean launchNotGBActivity) {
        	super.onPostExecute(launchNotGBActivity);
            
        	Log.d("echale","aca " + launchNotGBActivity + " stationId " + stationId);
			// True only when queryWebService returned normally; any exception in doInBackground
			// yields false and the error branch.
			if(launchNotGBActivity)
			{			
				renderWidget(context, widgetManager, widgetId, station);
					
			}
			else
				{
				Toast toast = new Toast(context.getApplicationContext());
				toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 20);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setText("error");
				toast.show();
				}
        }
        
		/**
		 * Takes element 0 of the payload, so an empty list throws IndexOutOfBoundsException, which
		 * doInBackground turns into false.
		 */
		protected boolean queryWebService() throws CustomConnectionException 
		{
			// The task's station from the station details service, as the station screen loads it (StationDetails.queryStation)
			station = new StationDetailsQuery<List<StationMessage>>(context, PreferenceManager.getDefaultSharedPreferences(context),
					new StationTypeToken(context).getType()).getResponseObject(stationId).getPayload().get(0);
			return true;
		}
    


		@Override
		protected Boolean doInBackground(Object... params) 
		{
			try 
			{
				return queryWebService();
			}
			catch (CustomConnectionException ce) { return false;}
			catch (Exception e) { return false;}
		}
        
    
    }    

	/**
	 * Started by the alarm's PendingIntent with "smId" and the widget id as extras; it passes both
	 * to a StationTask and returns at once.
	 */
	public static class UpdateService extends Service {
	   @Override
	   public void onStart(Intent intent, int startId) {
		  Bundle extras = intent.getExtras();
	      // Missing keys read as 0.
	      int stationId = extras.getInt("smId");
	      int widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);

	      AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
	      
	      Log.d("WordWidget.UpdateService", "onStart()");
	      

	      startStationTask(this, stationId, widgetManager, widgetId);
	      Log.d("WordWidget.UpdateService", "widget updated");
	   }

	   @Override
	   public IBinder onBind(Intent intent) {
	      // Returning null means the service can only be started, never bound.
	      return null;
	   }
	}
	
}
