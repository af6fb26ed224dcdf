/*
 * Lets the user tie an app widget instance to a station. The launching intent supplies the widget
 * id, and one of three buttons on the station layout picks a fixed station id. That choice is
 * stored in default shared preferences under a key built from the widget id. After saving, the
 * activity asks GBAppWidgetProvider to start repeating updates for that widget, then returns
 * RESULT_OK with the widget id. getStoredStationId is the read side that the provider uses in
 * onUpdate.
 */
package gbis.gbandroid.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivity;

public class GBAppWidgetConfiguration extends GBActivity implements View.OnClickListener
{	
	/**
	 * Without extras it keeps 0, which equals INVALID_APPWIDGET_ID, so onCreate finishes in that
	 * case too.
	 */
	int mAppWidgetId  = 0;
	private RelativeLayout mReportPriceButton;
	private RelativeLayout mUploadPictureButton;
	private RelativeLayout mCenterMapButton;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.station);
	    // Must run after setContentView, because the button lookups search the inflated station
	    // layout and would find nothing before it.
	    trackCurrentPage();
	    Bundle extras = getIntent().getExtras();
        if (extras != null) mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        // Finishing here sets no result, so the host gets no RESULT_OK for this widget id.
        if (mAppWidgetId  == AppWidgetManager.INVALID_APPWIDGET_ID) finish();
	}
    
    private void trackCurrentPage()
    {
    	mReportPriceButton  = (RelativeLayout) findViewById(R.id.selected_station_button_report_price);
    	mUploadPictureButton  = (RelativeLayout) findViewById(R.id.selected_station_button_upload_picture);
    	mCenterMapButton = (RelativeLayout) findViewById(R.id.selected_station_button_center_map);
    	mReportPriceButton.setOnClickListener(this);
    	mCenterMapButton.setOnClickListener(this);
    	mUploadPictureButton.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) 
    {
    	// A click from any other view leaves 0, which the provider's onUpdate treats as nothing
    	// stored and so schedules no alarm.
    	int stationId = 0;
    	if(v == mReportPriceButton) stationId = 94345;
    	else if (v == mUploadPictureButton) stationId = 24213;
    	else if (v == mCenterMapButton) stationId = 24214;
    	
    	// Save Preferences
        saveStationId(this, mAppWidgetId, stationId);

        // Update and schedule widget
        GBAppWidgetProvider.scheduleWidgetUpdate(this, stationId, mAppWidgetId);

        // Return results
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        // The host reads the widget id from this result; RESULT_OK tells it to keep the widget.
        setResult(RESULT_OK, resultValue);
        finish();
    }
    
    final static int getStoredStationId(Context context, int appWidgetId) 
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The key is "prefix_" plus the widget id, so widget 7 reads "prefix_7"; 0 comes back when
        // nothing was saved.
        return prefs.getInt("prefix_" + appWidgetId, 0);
    }

    private final static void saveStationId(Context context, int appWidgetId, int stationId) 
    {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putInt("prefix_" + appWidgetId, stationId);
        // commit writes synchronously, and its boolean result is not checked.
        prefs.commit();
    }

	@Override
	protected void setAdsAfterGPSServiceConnected() {}

	@Override
	protected String setAnalyticsPageName() {
		return "";
	}
}
