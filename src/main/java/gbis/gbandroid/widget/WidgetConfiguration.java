/*
 * Base for widget setup screens: it reads the widget id from the launching intent, lets a subclass
 * pick a location as a favorite place, coordinates or a typed city, and saves the choice in
 * default shared preferences under keys ending in that id. A place picked in PlacesList returns
 * through onActivityResult, is stored, then passed to the subclass through locationChosen. In the
 * city dialog, CityLookupTask copies the typed text into cityLookupText; queryWebService then
 * calls fetchCities with it, and onPostExecute swaps the results into the dropdown.
 */
package gbis.gbandroid.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBPreferenceActivity;
import gbis.gbandroid.activities.favorites.PlacesList;
import gbis.gbandroid.utils.xmlparser.autocompwebservice.AutoCompMessage;
import gbis.gbandroid.listeners.WidgetSettingsListener;
import gbis.gbandroid.queries.AutoCompleteCityQuery;
import gbis.gbandroid.utils.CustomAsyncTask;
import gbis.gbandroid.views.CustomDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class WidgetConfiguration extends GBPreferenceActivity {
	/**
	 * Appended to every preference key written here, so each widget instance keeps its own
	 * settings.
	 */
	protected int mAppWidgetId;
	
	protected static final int PLACES = 1;
	/**
	 * Key prefixes joined with the widget id, e.g. id 7 gives "LocationDisplayed_7".
	 */
	public static final String LOCATION_DISPLAYED = "LocationDisplayed_";
    public static final String LOCATION_CITYZIP = "LocationCityZip_";
    public static final String LOCATION_FAVORITE = "LocationFavorite_";
    public static final String LOCATION_LATITUDE = "LocationLatitude_";
    public static final String LOCATION_LONGITUDE = "LocationLongitude_";
    
    AutoCompleteTextView cityInput;
    /**
     * Written by the CityLookupTask constructor and read by fetchCities, so a lookup uses the text
     * present when its task was built.
     */
    private volatile String cityLookupText;
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras the field keeps its default 0, which equals INVALID_APPWIDGET_ID, so the
        // activity finishes below.
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If they gave us an intent without the widget id, just bail.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
        	if (extras != null) {
        		mAppWidgetId = extras.getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        	}
        	if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
        		finish();
        	}
        }		
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {    	
    	super.onActivityResult(requestCode, resultCode, data);		
		switch (requestCode) {
		case PLACES:
			// Only a successful pick with extras is handled; a cancelled pick stores nothing and
			// leaves the current settings unchanged.
			if (resultCode == RESULT_OK) {				
				Bundle results = data.getExtras();				
				if (results != null) {
					String name = results.getString("place name");
					String city = results.getString("city");
					// A missing city becomes an empty string, so neither the message nor the
					// stored value contains "null".
					if (city == null)
						city = "";
					showMessage(name + " " + city + " " + results.getDouble("center latitude") + " " + results.getDouble("center longitude"));					
					storeLocation(name, city, results.getDouble("center latitude"), results.getDouble("center longitude"));
					locationChosen(name);					
				}
			}
			break;
			
		default:
			break;
		}
	}
    
    
    protected void showPlaces() {
    	Intent i = new Intent(WidgetConfiguration.this, PlacesList.class);
    	i.putExtra("WidgetCall", true);
    	startActivityForResult(i, PLACES);    	
    }
    
    protected void storeLocation(String name) {
    	// The name also fills the city/zip key, and coordinates are stored as 0.
    	storeLocation(name, name, 0.0, 0.0);
    }
    
    protected void storeLocation(double latitude, double longitude) {
    	// The localized "near me" label is shown, with an empty city.
    	storeLocation(this.getString(R.string.widget_location_displayed_nearme), "", latitude, longitude);
    }
    
    protected void storeLocation(String name, String city, double latitude, double longitude) {
    	// Store the locations used by the widget (coordinates as microdegrees)
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()).edit();
        prefs.putString(LOCATION_DISPLAYED+mAppWidgetId, name);
        prefs.putString(LOCATION_CITYZIP+mAppWidgetId, city);        
        // The cast truncates toward zero: 12.5 gives 12500000, and -0.0000015 gives -1.
        prefs.putInt(LOCATION_LATITUDE + mAppWidgetId, (int) (latitude * 1E6));
        prefs.putInt(LOCATION_LONGITUDE + mAppWidgetId, (int) (longitude * 1E6));
        // commit writes synchronously, so the widget can read the values as soon as this returns.
        prefs.commit();	
    }
    
    /**
     * Writes only the name and favorite id; city and coordinate keys keep any earlier values for
     * this widget.
     */
    protected void storeLocation(String name, int favoriteId) {    	
    	// Store the locations used by the widget
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()).edit();
        prefs.putString(LOCATION_DISPLAYED+mAppWidgetId, name);
        prefs.putInt(LOCATION_FAVORITE+mAppWidgetId, favoriteId);
        prefs.commit();
    }
    
    /**
     * Called after a place from PlacesList has been stored.
     */
    protected abstract void locationChosen(String locationName); 	    
	
	protected void showOtherLocation(final WidgetSettingsListener listener) {
		CustomDialog.Builder builder = new CustomDialog.Builder(WidgetConfiguration.this, mTracker);
		View dlgView = mInflater.inflate(R.layout.dialog_edittext, null);		
				
		TextView messageText = (TextView)dlgView.findViewById(R.id.dialog_label);
		// cityInput must be set here before setupAutoComplete and any CityLookupTask use it.
		cityInput = (AutoCompleteTextView)dlgView.findViewById(R.id.dialog_edittext);
		
		builder.setTitle(getString(R.string.settings_location_title));
		builder.setContentView(dlgView);
		messageText.setText(getString(R.string.settings_other_location_title));
		setupAutoComplete();		
		builder.setPositiveButton(getString(R.string.button_dialog_ok), new OtherLocationOkListener(WidgetConfiguration.this, listener));				
		builder.create().show();
	}
	
	private List<AutoCompMessage> fetchCities() {
		// This uses the text of cityInput captured when the lookup task was created, so
		// showOtherLocation must have set cityInput first.
		AutoCompleteCityQuery query = new AutoCompleteCityQuery(this, gbis.gbandroid.GBApplication.getInstance().getLastKnownLocation());
		query.setRequest(new com.solbetor.mobile.common.entities.requests.RequestAutocomplete(cityLookupText, 10));
		try {
			return query.execute().getPayload();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	private void setupAutoComplete() {
		// Suggestions appear only after two characters are typed.
		cityInput.setThreshold(2);
		cityInput.addTextChangedListener(new CityTextWatcher(this));
		// An empty adapter gives the field a list to filter before the first lookup returns.
		List<String> emptyCities = new ArrayList<String>();
		ArrayAdapter<String> emptyAdapter = new ArrayAdapter<String>(
				this.getApplicationContext(), R.layout.searchitem,
				emptyCities);
		cityInput.setAdapter(emptyAdapter);
	}
	
	final class CityLookupTask extends CustomAsyncTask {
		
		private List<AutoCompMessage> cities;

		public CityLookupTask(GBPreferenceActivity activity) {
			super(activity);
			cityLookupText = cityInput.getText().toString();
		}

		@Override
		protected final void onPostExecute(final Boolean result) {
			super.onPostExecute(result);
			// On a false result the previous suggestions stay in place.
			if (result) {
				List<AutoCompMessage> cityResults = cities;
				List<String> results = new ArrayList<String>();
				int cityResultsSize = cityResults.size();
				for (int i = 0; i < cityResultsSize; i++) {
					// Each suggestion is "City, State"; two results such as Springfield, IL
					// collapse into a single entry.
					String city = cityResults.get(i).getCity() + ", "
							+ cityResults.get(i).getState();					
					if (!results.contains(city)) {
						results.add(city);					
					}
				}
				ArrayAdapter<String> foundCitiesAdapter = new ArrayAdapter<String>(
						getApplicationContext(), R.layout.searchitem,
						results);
				cityInput.setAdapter(foundCitiesAdapter);
				// Any failure to show the dropdown, e.g. when the dialog is gone, is ignored.
				try { cityInput.showDropDown();} catch (Exception e) {};
			}
		}

		@Override
		protected final boolean queryWebService() {
			// fetchCities wraps any failure in a RuntimeException, so this returns true only after
			// a lookup succeeds.
			cities = fetchCities();
			return true;
		}
	}
	
}
