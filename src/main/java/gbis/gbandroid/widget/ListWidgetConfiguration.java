/*
 * Preference screen that configures a list widget. It loads settings_widget_list, attaches a click
 * listener to each widget preference, and opens list dialogs, a radius seek-bar dialog or location
 * pickers from them. Location choices are stored through storeLocation and echoed in the location
 * category title. Picking a favorite list first loads the member's lists in FavoritesLoadTask and
 * shows them as a list dialog; when the favorites preference changes, the chosen id is matched
 * back to a name. Pressing back updates the widget, schedules its refresh and returns RESULT_OK
 * with the widget id. The change listener is registered in onResume and unregistered in onDestroy.
 */
package gbis.gbandroid.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBPreferenceActivity;
import gbis.gbandroid.entities.FavListMessage;
import gbis.gbandroid.listeners.WidgetSettingsListener;
import gbis.gbandroid.queries.FavListQuery;
import gbis.gbandroid.services.GPSService;
import gbis.gbandroid.utils.CustomAsyncTask;
import gbis.gbandroid.views.CustomDialog;

import java.lang.reflect.Type;
import java.util.List;

public class ListWidgetConfiguration extends WidgetConfiguration implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener, WidgetSettingsListener {
	
	 /**
	  * These keys serve both findPreference and the stored values; setupRadiusBar reads the
	  * distance and radius keys by their literal strings.
	  */
	 public static final String FUEL_PREFERENCE = "widgetFuelPreference";
	 public static final String SORT_PREFERENCE = "widgetSortPreference";
	 public static final String DISTANCE_PREFERENCE = "widgetDistancePreference";
	 public static final String RADIUS_PREFERENCE = "widgetRadiusPreference";
	 public static final String REFRESH_PREFERENCE = "widgetRefreshPreference";
	 public static final String MYLOCATION_PREFERENCE = "widgetMyLocationPreference";
	 public static final String SAVEDSEARCHES_PREFERENCE = "widgetSavedSearchesPreference";
	 public static final String OTHERLOCATION_PREFERENCE = "widgetOtherLocationPreference";
	 public static final String FAVORITES_PREFERENCE = "widgetFavoritesPreference";
	 public static final String LOCATION_TITLE_PREFERENCE = "widgetLocationTitle";
	
	private Preference savedSearchesPreference, otherLocationPreference, sortPreference,
	myLocationPreference, refreshPreference, radiusPreference, fuelPreference, distancePreference, favoritesPreference;
	
	int pendingRadius;
	
	private PreferenceCategory locationCategory;
	
	private String memberId;
	
	private List<FavListMessage> favList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.settings_widget_list);
        
        // Empty when no "member_id" is stored, in which case fetchCities disables the favorites
        // choice.
        memberId = mPrefs.getString("member_id", "");
		
		// Must follow addPreferencesFromResource, since findPreference only finds preferences
		// already loaded from the XML.
		fetchCities();
		
		// The key carries the widget id, so each widget keeps its own label; an empty value leaves
		// the category title as the layout sets it.
		String locationDisplayed = mPrefs.getString("LocationDisplayed_" + mAppWidgetId, "");
		if(locationDisplayed != null && !locationDisplayed.equals("")) {
			locationChosen(locationDisplayed);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mPrefs.registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
    public void onDestroy() {
		super.onDestroy();

		mPrefs.unregisterOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value;
		switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	        	// Back is the confirm path: the widget is updated and its refresh scheduled, then
	        	// RESULT_OK with the widget id lets the host keep it.
	        	ListWidgetProvider.updateWidget(this, mAppWidgetId);
	        	ListWidgetProvider.scheduleRefresh(this, mAppWidgetId);
	        	Intent resultValue = new Intent();
		        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
		        setResult(RESULT_OK, resultValue);
		        finish();
	            value = true;
	            break;
	        default:
	            // Other keys keep the default behaviour.
	            value = super.onKeyDown(keyCode, event);
	            break;
	    }
		return value;
	}
	
	private void fetchCities() {
		fuelPreference = findPreference(FUEL_PREFERENCE);
		sortPreference = findPreference(SORT_PREFERENCE);
		distancePreference = findPreference(DISTANCE_PREFERENCE);
		radiusPreference = findPreference(RADIUS_PREFERENCE);
		refreshPreference = findPreference(REFRESH_PREFERENCE);
		myLocationPreference = findPreference(MYLOCATION_PREFERENCE);
		savedSearchesPreference = findPreference(SAVEDSEARCHES_PREFERENCE);
		favoritesPreference = findPreference(FAVORITES_PREFERENCE);
		otherLocationPreference = findPreference(OTHERLOCATION_PREFERENCE);
		locationCategory = (PreferenceCategory)findPreference(LOCATION_TITLE_PREFERENCE);

		fuelPreference.setOnPreferenceClickListener(this);
		distancePreference.setOnPreferenceClickListener(this);
		sortPreference.setOnPreferenceClickListener(this);
		radiusPreference.setOnPreferenceClickListener(this);
		refreshPreference.setOnPreferenceClickListener(this);
		myLocationPreference.setOnPreferenceClickListener(this);
		savedSearchesPreference.setOnPreferenceClickListener(this);
		favoritesPreference.setOnPreferenceClickListener(this);
		otherLocationPreference.setOnPreferenceClickListener(this);
		
		// Without a member id, favorite lists cannot be chosen.
		if(memberId.equals("")) {
			favoritesPreference.setEnabled(false);
		}
	}
	

	/**
	 * Builds the radius dialog: setupRadiusBar configures the seek bar in the dialog_radiusbar
	 * layout, and RadiusDialogOkListener handles OK.
	 */
	private void setupAutoComplete() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this, mTracker);
		//Add custom layout
		View layout = mInflater.inflate(R.layout.dialog_radiusbar, null);
		//Setup SeekBar
		SeekBar radiusBar = (SeekBar) layout.findViewById(R.id.preference_radius_seekbar);
		TextView radiusTextView = (TextView) layout.findViewById(R.id.preference_radius_seekbar_value);
		setupRadiusBar(radiusBar, radiusTextView);
		//Finally, add everything to the builder
		builder.setTitle(getString(R.string.dialog_title_search_radius));
		builder.setContentView(layout);
		builder.setPositiveButton(getString(R.string.button_dialog_ok), new RadiusDialogOkListener(this));
		builder.create().show();
	}
	
	private void setupRadiusBar(SeekBar radiusBar, TextView textView) {
		String preferredDistanceUnit;
		int max;
		float ratio;
		// An unset distance unit falls back to "miles".
		if (mPrefs.getString("widgetDistancePreference", "").equals("")) preferredDistanceUnit = "miles";
		else preferredDistanceUnit = mPrefs.getString("widgetDistancePreference", "");
		// Miles give a bar of 15 steps at ratio 1; any other unit gives 25 steps, with the stored
		// radius scaled by 1.60934.
		if (preferredDistanceUnit.equals("miles")) {
			max = 15;
			ratio = 1;
		} else {
			max = 25;
			ratio = 1.609340f;
		}

		radiusBar.setMax(max);
		// Progress is offset by 5, so position 0 shows 5. Stored 10 in miles gives progress 5 and
		// the label "10 miles". With another unit, 10 × 1.60934 = 16.09 rounds to 16, giving
		// progress 11 and a label of 16. With nothing stored, 0 - 5 = -5, which SeekBar clamps to
		// 0, showing 5.
		radiusBar.setProgress(Math.round(mPrefs.getInt("widgetRadiusPreference", 0)*ratio)-5);
		textView.setText((radiusBar.getProgress() + 5) + " " + preferredDistanceUnit);
		
		radiusBar.setOnSeekBarChangeListener(new RadiusSeekListener(this, ratio, textView, preferredDistanceUnit));
	}
	
	@SuppressWarnings("unchecked")
	private void loadFavorites() {
		// The type token carries List<FavListMessage> to the query so the payload is built as that
		// type.
		final Type type = new FavListTypeToken(this).getType();
		final FavListQuery<List<FavListMessage>> query = new FavListQuery<List<FavListMessage>>(this, mPrefs, type);
		// getResponseObject returns the finished response directly, so this call blocks until the
		// query completes.
		mResponseObject = query.getResponseObject();
		// favList is what FavoritesLoadTask and onSharedPreferenceChanged read afterwards.
		favList = (List<FavListMessage>) mResponseObject.getPayload();
	}
	
	private void fetchFavoriteLists() {
		final FavoritesLoadTask task = new FavoritesLoadTask(this);
		task.execute();
		loadDialog(getString(R.string.dialog_message_loading_fav_list), task);
	}
	
	/**
	 * Converts a list of FavoriteList objects to an array of their names
	 * 
	 * @param list the List of FavoriteList objects
	 * @return String array
	 */
	private static String[] listNames(List<FavListMessage> list) {
		// Names and listIds share index order, so the dialog's i-th name pairs with the i-th id.
		final String[] names = new String[list.size()];
		for (int i = 0, length = list.size(); i < length; i++) {
			names[i] = list.get(i).getListName();
		}
		return names;
	}
	
	/**
	 * Converts a list of FavoriteList objects to an array of their IDs
	 * 
	 * @param list the List of FavoriteList objects
	 * @return String array
	 */
	private static String[] listIds(List<FavListMessage> list) {
		final String[] ids = new String[list.size()];
		for (int i = 0, length = list.size(); i < length; i++) {
			// Numeric ids are turned into strings for the dialog's value array.
			ids[i] = String.valueOf(list.get(i).getListId());
		}
		return ids;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference == fuelPreference) 
			showListDialog(res.getStringArray(R.array.fuelNames), res.getStringArray(R.array.fuelValues),
					FUEL_PREFERENCE, getString(R.string.dialog_title_fuel_type));
		else if (preference == sortPreference) 
			showListDialog(res.getStringArray(R.array.nearmeNames), res.getStringArray(R.array.nearmeValues),
					SORT_PREFERENCE, getString(R.string.dialog_title_nearme_search_type));
		else if (preference == distancePreference)
			showListDialog(res.getStringArray(R.array.distanceNames), res.getStringArray(R.array.distanceValues),
					DISTANCE_PREFERENCE, getString(R.string.dialog_title_distance));
		else if (preference == radiusPreference) 
			setupAutoComplete();
		else if (preference == refreshPreference) 
			showListDialog(res.getStringArray(R.array.refreshNames), res.getStringArray(R.array.refreshValues),
					REFRESH_PREFERENCE, getString(R.string.dialog_title_refresh_rate));
		else if (preference == myLocationPreference) {
			// Near-me choice: labels the location, starts GPSService, and stores the coordinates
			// 130 and -90 through storeLocation.
			locationChosen(getString(R.string.widget_location_displayed_nearme));
			startService(new Intent(this, GPSService.class));
			storeLocation(130d, -90d);
		} 
		else if (preference == savedSearchesPreference) showPlaces();
		else if (preference == otherLocationPreference) showOtherLocation(this);
		else if (preference == favoritesPreference) fetchFavoriteLists();
		else return false;
		return true;
	}
	
	@Override
	public void otherLocationEntered(String location) {
		// The location is stored first, then shown in the category title.
		storeLocation(location);
		locationChosen(location);
	}
	
	@Override
	protected void locationChosen(String location) {
		locationCategory.setTitle(getString(R.string.settings_location_title)+": "+location);
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only the favorites key triggers work here; other settings are just written by their
		// dialogs.
		if(key.equals(FAVORITES_PREFERENCE)) {
			int favId = mPrefs.getInt(FAVORITES_PREFERENCE, 0);
			String favName = "";
			
			// Linear search for the chosen id. With favId 12 and lists (7, "Home") and (12,
			// "Work"), "Work" and 12 are stored and the title ends in ": Work". With no match,
			// favName stays empty and nothing is stored.
			for (int i = 0, length = favList.size(); i < length; i++) {
				if(favList.get(i).getListId() == favId) {
					favName = favList.get(i).getListName();
					break;
				}
			}
			
			if(!favName.equals("")) {
				storeLocation(favName, favId);
				locationChosen(favName);
			}
		} 
	}
	
	private final class FavoritesLoadTask extends CustomAsyncTask {

		public FavoritesLoadTask(GBPreferenceActivity context) {
			super(context);
		}

		@Override
		protected final void onPostExecute(Boolean launchNotGBActivity) {
			super.onPostExecute(launchNotGBActivity);
			try {	
				// Any exception from dismissing the progress dialog is swallowed so the result
				// handling below still runs.
				ListWidgetConfiguration.this.progress.dismiss();
			} 
			catch (Exception e) {  }
			// An empty list shows the no-stations message instead of an empty choice dialog.
			if (launchNotGBActivity) {	
				if(favList.size() > 0) {
					showListDialog(listNames(favList), listIds(favList), FAVORITES_PREFERENCE, getString(R.string.dialog_title_favorite));
				} else showMessage(getString(R.string.fav_station_no_stations));
			} else {
				// Failure shows the default message.
				showMessage();
			}
		}
		
		@Override
		protected final boolean queryWebService() {
			// Returns true whenever loadFavorites returns without throwing.
			loadFavorites();
			return true;
		}
		
		@Override
		protected final void onCancelled() {
			super.onCancelled();
			
			// Cancelling the load closes the whole configuration screen.
			finish();
		}

	}
	
	@Override
	protected String setAnalyticsPageName() {
		return "";
	}


}
