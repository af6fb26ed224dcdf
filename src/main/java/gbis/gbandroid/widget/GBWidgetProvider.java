/*
 * Base AppWidgetProvider that gives subclasses shared helpers: screen launchers that start app
 * activities from a Context, a preference lookup for the server host, and wrappers around DBHelper
 * for saved places. prefs and res are static, so initialize must run before getHost, and the
 * latest call sets them for every instance. The place helpers open a DBHelper through openDB, run
 * one operation and return its result. onDisabled stops GPSService when the last widget of this
 * provider is removed.
 */
package gbis.gbandroid.widget;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.Location;
import android.preference.PreferenceManager;

import com.google.ads.AdView;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.favorites.Favourites;
import gbis.gbandroid.activities.favorites.PlacesList;
import gbis.gbandroid.activities.members.MemberLogin;
import gbis.gbandroid.activities.members.MemberRegistration;
import gbis.gbandroid.activities.search.MainScreen;
import gbis.gbandroid.activities.search.SearchBar;
import gbis.gbandroid.activities.settings.Settings;
import gbis.gbandroid.activities.settings.ShareApp;
import gbis.gbandroid.activities.station.AddStationMap;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.services.GPSService;
import gbis.gbandroid.utils.ConnectionUtils;
import gbis.gbandroid.utils.DBHelper;

public class GBWidgetProvider extends AppWidgetProvider 
{
	 /**
	  * Same text as AppWidgetManager.EXTRA_APPWIDGET_ID, so it reads the same extra.
	  */
	 public static final String WIDGET_ID = "appWidgetId";
	
	 /**
	  * Static and so shared across every provider instance; null until initialize runs.
	  */
	 protected static SharedPreferences prefs;
	 protected static Resources res;
	
	protected boolean adsVisible;
    protected AdView adBanner;
	
	protected ResponseMessage<?> responseObject;
	
	/**
	 * Returns this provider itself.
	 */
	protected GBWidgetProvider getActivity() { return this; }
	
	protected void initialize(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		res = context.getResources();
	}
	
	
	
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		// onDisabled runs after the last instance of this provider is removed; stopping a service
		// that is not running has no effect.
		Intent intent = new Intent(context, GPSService.class);
		context.stopService(intent);
	}
	
	protected boolean checkConnection(Context context) {
		return ConnectionUtils.isConnectedToAny(context);
	}
	
	/* The following functions actually launch the various screens of the app */
	protected void showCityZipSearch(Context context) 
	{ 
		context.startActivity(new Intent(context, SearchBar.class));   
	}
	
	protected void showHome(Context context) 
	{	
		Intent myIntent = new Intent(context, MainScreen.class);
		// MainScreen gets a boolean extra under the key "force home".
		myIntent.putExtra("force home", true);
		context.startActivity(myIntent);
	}
	
	protected void launchSettings(Context context) 
	{ 
		context.startActivity(new Intent(context, Settings.class)); 
	}
	
	protected void showFavourites(Context context) 
	{
		context.startActivity(new Intent(context, Favourites.class));
	}
	
	protected void showPlaces(Context context) 
	{ 
		context.startActivity(new Intent(context, PlacesList.class)); 
	}
	
	protected void showLogin(Context context) 
	{ 
		context.startActivity(new Intent(context, MemberLogin.class)); 
	}
	
	protected void showRegistration(Context context) 
	{
		context.startActivity(new Intent(context, MemberRegistration.class)); 
	}
	
	protected void showShare(Context context) 
	{ 
		context.startActivity(new Intent(context, ShareApp.class)); 
	} 
	
	protected void showAddStation(Context context, Location myLocation) 
	{
		Intent i = new Intent(context, AddStationMap.class);
		// Location is Parcelable, so it can travel as an intent extra.
		i.putExtra("my location", myLocation);
		context.startActivity(i);
	}
	
	protected String getHost(Context context) 
	{ 
		// Falls back to the R.string.host resource when no "host" preference is stored; prefs must
		// already be set by initialize.
		return prefs.getString("host", context.getString(R.string.host)); 
	}
	
	/* Provides the required database functions to subclasses */
	/**
	 * Adds a selected place to the database
	 */
	protected static boolean addPlace(Context context, String vZipCity,	String city, double latitude, double longitude)	{
		DBHelper db = openDB(context);
		// The DBHelper result is kept, the connection is closed, and then the result is returned.
		boolean success = db.addSearchesRow(vZipCity, city, latitude, longitude);
		closeDB(db);
		return success;
	}
	
	/**
	 * Deletes a given place from the database.
	 * @return boolean success
	 */
	protected static boolean deletePlace(Context context, String rowId) {
		DBHelper db = openDB(context);
		boolean success = db.deleteSearchesRow(rowId);
		closeDB(db);
		return success;
	}
	
	/**
	 * Deletes all the places from the database.
	 * 
	 * @return boolean success
	 */
	protected static boolean deleteAllPlaces(Context context) {
		DBHelper db = openDB(context);
		// Removes every row from the saved-searches table in one call.
		boolean success = db.deleteSearchesAllRows();
		closeDB(db);
		return success;
	}
	
	/**
	 * Updates a place in the database.
	 * @return boolean success
	 */
	protected static boolean updatePlace(Context context, String vZipCity, String city, double latitude, double longitude) {
		DBHelper db = openDB(context);
		boolean success = db.updateSearchesRow(vZipCity, city, latitude, longitude);
		closeDB(db);
		return success;
	}
	
	protected static boolean updatePlaceName(Context context, long rowId, String newName) {
		DBHelper db = openDB(context);
		// Addressed by numeric row id, unlike deletePlace and incrementFrequencyOfPlace, which
		// take the id as a String.
		boolean success = db.updateSearchesName(rowId, newName);
		closeDB(db);
		return success;
	}
	
	protected static boolean incrementFrequencyOfPlace(Context context, String rowId) {
		DBHelper db = openDB(context);
		boolean success = db.incrementSearchesFrequency(rowId);
		closeDB(db);
		return success;
	}
	
	/**
	 * Returns a cursor with a given row
	 * @return Cursor row
	 */
	protected static Cursor getPlace(Context context, String rowId) { 
		DBHelper db = openDB(context); 
		// The helper is not closed before the cursor is returned.
		return db.getSearchesRow(rowId);
	}
	
	protected static Cursor getPlaceFromCityZip(Context context, String cityZip) { 
		DBHelper db = openDB(context); 
		Cursor cursor = db.getSearchesRowFromCityZip(cityZip);
		closeDB(db);
		return cursor;
	}
	
	/**
	 * Returns a cursor with all the saved places
	 * @return Cursor allRows
	 */
	protected static Cursor getAllPlaces(Context context, int limit) { 
		DBHelper db = openDB(context);
		// limit is passed to DBHelper unchanged.
		Cursor cursor = db.getAllSearchesRows(limit);
		closeDB(db);
		return cursor;
	}
	
	//Start and stop DB connection (close and open)
	protected static DBHelper openDB(Context context) {
		DBHelper db = new DBHelper(context);
		// Opens the connection before returning, so callers pair each openDB with closeDB.
		db.openDB();
		return db;
	}
	 
	protected static void closeDB(DBHelper db) {
		// The null check lets callers pass a helper that was never created.
		if (db != null) db.closeDB();
	}
	
	protected void setMessage(String message) {
	}
}
