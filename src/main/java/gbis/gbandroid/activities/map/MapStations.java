/*
 * Main stations map: it shows station pins around a centre point, an own-location overlay, and
 * menu actions for settings, list view, follow-me, search, saved places and home. On a fresh start
 * onCreate takes the centre and first results from the intent extras. After a configuration change
 * it takes zoom and centre from the Bundle returned by onRetainNonConfigurationInstance and
 * reloads pins. Pins load in MapPinsTask, around either the current map centre or the user's fix.
 * The list action runs ListQueryTask, which queries around the map centre and hands the results to
 * ListStations. The shared center field is written by these paths and read when saving state,
 * opening the list and adding a place.
 */
package gbis.gbandroid.activities.map;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivityMap;
import gbis.gbandroid.activities.list.ListStations;
import gbis.gbandroid.entities.ListResults;
import gbis.gbandroid.entities.MapResults;
import gbis.gbandroid.queries.ListQuery;
import gbis.gbandroid.utils.CustomAsyncTask;
import gbis.gbandroid.utils.DBHelper;
import gbis.gbandroid.views.CustomDialog;
import gbis.gbandroid.views.StationsMapView;

import java.lang.reflect.Type;

public class MapStations extends MapStationsBase {
	public static final String COORDS = "coordinates";

	/**
	 * followMe is toggled from the options menu and drives the overlay, the wake lock and
	 * re-centring. autoRecenter is one of the conditions FollowMeOverlay checks before reloading
	 * pins.
	 */
	private boolean followMe, autoRecenter;
	private RelativeLayout progressArea;
	private CustomAsyncTask pinsTask;
	private ListQueryTask resultsTask;
	private MapController controller;
	
	private PowerManager.WakeLock wakeLock;
	private DBHelper dbHelper;
	private PreferenceChangeListener preferenceListener;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Holds the zoom and centre Bundle saved by onRetainNonConfigurationInstance, or null on a
		// first start.
		final Bundle savedInstanceState = (Bundle) getLastNonConfigurationInstance();

		userMessage = "";

		followMe = false;
		autoRecenter = true;
		preferenceListener = new PreferenceChangeListener();

		mPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		try{
			final Intent startingIntent = getIntent();
			final Bundle bundle = startingIntent.getExtras();
			// Without extras no layout or map is set up.
			if (bundle != null) {
				setContentView(R.layout.map);

				// Fire up the map
				mapView = (StationsMapView) findViewById(R.id.map_mapview);
				mapView.setControl(this);
				controller = mapView.getController();

				if (savedInstanceState == null) {
					controller.setZoom(14);

					final MapResults mapResults = bundle.getParcelable("map");
					// The centre arrives in microdegrees under the same keys that are saved across
					// configuration changes.
					center = new GeoPoint(bundle.getInt("center latitude"), bundle.getInt("center longitude"));

					if (mapResults != null) {
						listMessages = mapResults.getListMessage();
						showMoreStationsMessage(mapResults.getTotalStations());
					}
				} else {
					controller.setZoom(savedInstanceState.getInt("zoom"));
					center = new GeoPoint(savedInstanceState.getInt("center latitude"), savedInstanceState.getInt("center longitude"));
					controller.setCenter(center);
				}

				myLocationOverlay = new FollowMeOverlay(this, mapView);
				mapOverlays = mapView.getOverlays();
				mapOverlays.add(myLocationOverlay);

				setupViews();

				// A fresh start draws the results passed in, while a restored start must query
				// again because the pins are not retained.
				if (savedInstanceState == null)
					locateOnMap();
				else
					loadMapPins();
				controller.animateTo(center);

				mapView.setBuiltInZoomControls(true);
				mapView.setSatellite(false);
				myLocationOverlay.enableMyLocation();
				myLocationOverlay.enableCompass();
				
				PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
				// The screen-dim wake lock is only created here; it is acquired only while
				// follow-me is on.
				wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "WakeLock");
			}
		}catch(Exception e){
			// Any failure during setup closes the screen.
			finish();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-reads the list messages from the intent if they were not set during onCreate.
		if (listMessages == null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				final MapResults mapResults = (MapResults) bundle.getParcelable("map");
				if (mapResults != null) {
					listMessages = mapResults.getListMessage();
				}
			}
		}

		if(mapView == null) {
			mapView = (StationsMapView) findViewById(R.id.map_mapview);
			mapView.setControl(this);
			mapView.setBuiltInZoomControls(true);
			mapView.setSatellite(false);
		}

		if (mapOverlays == null) {
			mapOverlays = mapView.getOverlays();
		}

		if(myLocationOverlay == null) {
			myLocationOverlay = new FollowMeOverlay(this, mapView);
			mapOverlays.add(myLocationOverlay);
		}

		myLocationOverlay.enableMyLocation();
		myLocationOverlay.enableCompass();
		
		// onPause turns follow-me off in the overlay and releases the lock, so resuming in
		// follow-me mode re-centres on the user and acquires the lock again.
		if(followMe) {
			if (controller == null) {
				controller = mapView.getController();
			}
			
			if (myLocationOverlay == null) {
				myLocationOverlay = new FollowMeOverlay(this, mapView);
			}
			
			controller.animateTo(myLocationOverlay.getMyLocation());
			myLocationOverlay.setFollowMe(followMe);
			
			if(wakeLock == null) {
				PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
				wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "WakeLock");
			}
			wakeLock.acquire();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		
		mPrefs.registerOnSharedPreferenceChangeListener(preferenceListener);
	}

	@Override
	public void onPause() {
		super.onPause();

		try{
			myLocationOverlay.disableCompass();
			myLocationOverlay.disableMyLocation();
			myLocationOverlay.setFollowMe(false);
			// The empty catch also absorbs the RuntimeException Android throws when a wake lock
			// that is not held is released, which happens whenever follow-me was off.
			wakeLock.release();
		}catch(Exception e){}
	}

	@Override
	public void onStop() {
		super.onStop();
		
		if (dbHelper != null) {
			// The database is closed when the screen stops; the saved-places menu action opens a
			// fresh helper each time.
			dbHelper.closeDB();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		try{
			if (mapView != null) {
				mapView.removeAllViews();
				mapView = null;
			}

			mPrefs.unregisterOnSharedPreferenceChangeListener(preferenceListener);

		}catch(Exception e){}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		loadMapPins();
	}

	private void setupViews(){
		progressArea = (RelativeLayout) findViewById(R.id.map_progress_area);
		hideProgressArea();
		((RelativeLayout) findViewById(R.id.map_to_list)).setOnClickListener(new ToListClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.mapoptionmenu, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override 
	public boolean onPrepareOptionsMenu(Menu menu) {
		if(!followMe) {
			// Assumes the follow-me entry is the second item of mapoptionmenu; its title reflects
			// the current mode.
			menu.getItem(1).setTitle(getString(R.string.button_map_follow_me));
		} else {
			menu.getItem(1).setTitle(getString(R.string.button_map_stop_follow_me));
		}
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		boolean result = true;
		switch (item.getItemId()) {
		case R.id.option_menu_map_settings:
			launchSettings();
			break;
		case R.id.option_menu_map_to_list:
			loadStations();
			break;
		case R.id.option_menu_map_follow_me:
			try {
				// The action is chosen from the item's title, which onPrepareOptionsMenu keeps in
				// step with followMe. Any failure in either branch shows the GPS error.
				if(item.getTitle().equals(getString(R.string.button_map_follow_me))) {
					followMe = true;
					controller.animateTo(myLocationOverlay.getMyLocation());
					myLocationOverlay.setFollowMe(followMe);
					wakeLock.acquire();
				} else {
					followMe = false;
					wakeLock.release();
					myLocationOverlay.setFollowMe(followMe);
				}
			} catch(Exception e) {
				showMessage(getString(R.string.map_gps_error));
			}
			break;
		case R.id.option_menu_map_to_my_location:
			reloadPins();
			break;
		case R.id.option_menu_map_search:
			showCityZipSearch();
			break;
		case R.id.option_menu_list_places:
			// Any earlier helper is closed before being replaced, so only one connection stays
			// open.
			if (dbHelper != null) dbHelper.closeDB();
			dbHelper = new DBHelper(this);
			if(dbHelper.openDB()) {
				showAddPlaceDialog();
			} else {
				showMessage(getString(R.string.db_error));
			}
			break;
		case R.id.option_menu_map_home:
			showHome();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}
	
	@Override
	public boolean onSearchRequested() {
		setAnalyticsTrackEvent(setAnalyticsPageName(), "PhoneButton", getString(R.string.button_search), 0);
		showCityZipSearch();
		return true;
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		Bundle state = new Bundle();
		// These keys match the ones onCreate reads from the retained Bundle.
		state.putInt("zoom", mapView.getZoomLevel());
		state.putInt("center latitude", center.getLatitudeE6());
		state.putInt("center longitude", center.getLongitudeE6());
		return state;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode) {
		case 4:
			if (resultCode == RESULT_CANCELED) {
				break;
			} else if (resultCode == RESULT_OK) {
				// A successful result from the screen started with request code 4 is passed on to
				// this screen's caller, and this screen closes.
				setResult(RESULT_OK);
				finish();
			} else if (resultCode == 9) {
				showMessage(mRes.getString(R.string.internet_error));
			}
		}
	}

	@Override
	public void loadMapPins() {
		try {
			// Cancelling the running task keeps an older query from redrawing pins after a newer
			// one. The byte constructor leaves useMyLocation false, so this reload queries around
			// the current map centre.
			if (pinsTask != null) pinsTask.cancel(true);
			showProgress();
			pinsTask = new MapPinsTask(this, (byte) 0);
			pinsTask.execute();
		} catch(Exception e) {hideProgressArea();}
	}
	
	final void loadStations() {
		resultsTask = new ListQueryTask(this);
		resultsTask.execute();
		
		loadDialog(getString(R.string.dialog_message_loading_stations), resultsTask);
	}

	private void reloadPins() {
		if (pinsTask != null) pinsTask.cancel(true);
		showProgress();
		// The one-argument constructor sets useMyLocation, so this reload moves to the user's fix
		// first.
		pinsTask = new MapPinsTask(this);
		pinsTask.execute();
	}

	private void queryStations() {
		// The centre is taken from the map at query time, so openList passes the same centre the
		// list was queried around.
		center = mapView.getMapCenter();
		Type typeToken = new ListResultsTypeToken(this).getType();
		ListQuery<ListResults> listQuery = new ListQuery<ListResults>(this, mPrefs, typeToken);
		// The query is made by centre only, with blank city, state and zip.
		mResponseObject = listQuery.getResponseObject("", "", "", center);
	}
	
	public void unregisterPreferencesListener() {
		mPrefs.unregisterOnSharedPreferenceChangeListener(preferenceListener);
	}
	private void showProgress() {
		showProgressArea();
	}

	public GeoPoint getMyLocation() {
		return myLocationOverlay.getMyLocation();
	}
	
	public void closeDialog() {
		progress.dismiss();
	}
	
	private void showAddPlaceDialog() {
		CustomDialog.Builder b = new CustomDialog.Builder(this);
		View layout = mInflater.inflate(R.layout.dialog_edittext, null);
		TextView dialog_label = (TextView) layout.findViewById(R.id.dialog_label);
		EditText dialog_edittext = (EditText) layout.findViewById(R.id.dialog_edittext);
		// Place names are limited to 30 characters.
		dialog_edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
		dialog_edittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
		b.setTitle(getString(R.string.dialog_title_places));
		b.setContentView(layout);
		dialog_label.setText(getString(R.string.dialog_places_label));
		b.setPositiveButton(getString(R.string.button_dialog_places), new AddPlaceListener(this, dialog_edittext));
		Dialog d = b.create();
		d.show();
	}
	
	protected boolean addPlace(String string) {
		// The centre is stored in degrees, for example 40712800 / 1E6 = 40.7128.
		return dbHelper.addSearchesRow(string, null, center.getLatitudeE6()/1E6, center.getLongitudeE6()/1E6);
	}

	private void hideProgressArea() {
		if(progressArea != null)
			progressArea.setVisibility(View.INVISIBLE);
	}
	
	private void showProgressArea() {
		if(progressArea != null)
			progressArea.setVisibility(View.VISIBLE);
	}
	
	private void clearAndReload() {
		// Clearing removes every overlay, so the my-location overlay is added back afterwards.
		mapView.getOverlays().clear();
		mapView.getOverlays().add(myLocationOverlay);
		loadMapPins();
	}

	private final class ToListClickListener implements
			android.view.View.OnClickListener {
		public ToListClickListener(MapStations mapStations) {
		}

		@Override
		public final void onClick(View v) {
			loadStations();
		}
	}

	private final class ListQueryTask extends CustomAsyncTask {
		public ListQueryTask(GBActivityMap activity) {
			super(activity);
		}

		@Override
		protected final boolean queryWebService() {
			queryStations();
			
			return true;
		}
		
		@Override
		protected final void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			try {
				// The progress dialog may not exist or may already be closed, so failures here are
				// ignored.
				progress.dismiss();
			} catch (Exception e) {}
			
			if (result) {
				// On success mResponseObject was filled by queryStations on the background thread.
				final ListResults results = (ListResults) mResponseObject.getPayload();
				openList(results);
				finish();
			}
		}
	}

	private final class MapPinsTask extends CustomAsyncTask {
		private boolean useMyLocation;

		public MapPinsTask(GBActivityMap activity) {
			super(activity);

			useMyLocation = true;
		}

		public MapPinsTask(GBActivityMap activity, byte b) {
			super(activity);
		}

		@Override
		protected final boolean queryWebService() {
			if(!useMyLocation){
				try {
					center = mapView.getMapCenter();
					queryMapWebService();
				}catch(RuntimeException e) {
					// Reading the map centre off the UI thread can throw
					// CalledFromWrongThreadException. That case falls through to return true,
					// while any other runtime exception fails the task.
					if(!e.getClass().toString().equals("class android.view.ViewRoot$CalledFromWrongThreadException")) {
						return false;
					}
				}
			}else{
				// This path needs a location fix; without one the GPS error becomes the task
				// message and the task reports failure.
				if (myLocationOverlay != null && myLocationOverlay.getMyLocation() != null) {
					controller.animateTo(myLocationOverlay.getMyLocation());
					center = new GeoPoint(myLocationOverlay.getMyLocation().getLatitudeE6(), myLocationOverlay.getMyLocation().getLongitudeE6());
					queryMapWebService();
				} else {
					setMessage(getString(R.string.map_gps_error));
					return false;
				}
			}
			
			return true;
		}
		
		@Override
		protected final void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			hideProgressArea();

			if (result)
			{
				locateOnMap();
				// zoomLevelFlag decides whether the zoom hint label is shown.
				if(!zoomLevelFlag) {
					((TextView) findViewById(R.id.map_zoom_message_label)).setVisibility(View.INVISIBLE);
				} else {
					((TextView) findViewById(R.id.map_zoom_message_label)).setVisibility(View.VISIBLE);
				}
				// Only reloads centred on the user turn automatic re-centring back on.
				if(useMyLocation) {
					autoRecenter = true;
				}
			}
		}
	}
	
	private final class FollowMeOverlay extends MyOwnLocationOverlay {
		public FollowMeOverlay(Context context, MapView mapView) {
			super(context, mapView);
		}

		public final void onLocationChanged(final Location loc) {
			super.onLocationChanged(loc);

			// While following, each new fix re-centres the map. Pins reload only when the fix has
			// drifted more than 400 m from the last queried centre.
			if(isFollowMe()) {
				controller.animateTo(myLocationOverlay.getMyLocation());
				if(isFarFromMyLocation() && autoRecenter) {
					reloadPins();
				}
			}
		}
	}
	
	private final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {
			// Only the fuel type and no-prices settings change which pins are drawn, so other keys
			// are ignored.
			if (key.equals("fuelPreference") || key.equals("noPricesPreference")) {
				clearAndReload();
			}
		}
	}
	
	private void openList(ListResults listResults){
		Location myLoc = new Location("myLocation");
		// Without a last fix, an empty Location tagged "myLocation" is passed to the list.
		if (myLocationOverlay != null && myLocationOverlay.getLastFix() != null) {
			myLoc = new Location(myLocationOverlay.getLastFix());
		}

		Intent listActivity = new Intent(this, ListStations.class);
		listActivity.putExtra("list", listResults);
		listActivity.putExtra("center latitude", center.getLatitudeE6());
		listActivity.putExtra("center longitude", center.getLongitudeE6());
		listActivity.putExtra("my location", myLoc);
		listActivity.putExtra("city", "");
		listActivity.putExtra("state", "");
		listActivity.putExtra("zip", "");

		// The listener is removed first so that later preference changes do not reload pins on
		// this closing screen.
		unregisterPreferencesListener();
		startActivityForResult(listActivity, 1);
		setResult(RESULT_OK);
		finish();
	}
	
	/**
	 * Both axes use about 111 km per degree on the microdegree differences. E.g. a
	 * 3000-microdegree latitude gap gives 3000 × 111 / 0.001 / 1e6 = 333 m.
	 */
	private double getCenterDistance() {
		int deltaLat = center.getLatitudeE6() - myLocationOverlay.getMyLocation().getLatitudeE6();
		int deltaLong = center.getLongitudeE6() - myLocationOverlay.getMyLocation().getLongitudeE6();
		// Longitude gaps are not scaled by latitude, so both axes count the same per microdegree.
		double distance = Math.sqrt(Math.pow(deltaLat, 2)+Math.pow(deltaLong, 2));
		
		// microdegrees to metres, about 111 km per degree
		return distance*111/0.001/1E6;
	}
	
	private boolean isFarFromMyLocation() {
		// The threshold is 400 m. For example, a 3000 by 4000 microdegree gap gives 5000, about
		// 555 m, which counts as far; a 3000 gap alone gives 333 m, which does not.
		return (this.getCenterDistance() <= 400)?false:true;
	}
	
	@Override
	protected String setAnalyticsPageName() {
		return getString(R.string.google_analytics_page_stations_map);
	}

}
