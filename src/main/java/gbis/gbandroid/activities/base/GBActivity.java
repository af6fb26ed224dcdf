/*
 * Abstract base activity for the app's screens, holding the shared handling of location, toasts,
 * progress dialogs, navigation, the local places database, banner ads and analytics. On create it
 * takes the device location from the launching intent or a zero-coordinate location, loads
 * preferences, draws a random ad threshold for this instance and opens an analytics session. Each
 * resume starts and binds the GPS service and logs a page view. Pause and stop unbind it, and stop
 * also closes the database. Once the service connects, the location is refreshed and the subclass
 * is asked to place its ads; setAdConfiguration builds them by supplier, and the ad listener
 * reveals or hides each banner.
 */
package gbis.gbandroid.activities.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.searchads.SearchAdRequest;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.activities.favorites.Favourites;
import gbis.gbandroid.activities.favorites.PlacesList;
import gbis.gbandroid.activities.map.MapStationDialog;
import gbis.gbandroid.activities.members.MemberLogin;
import gbis.gbandroid.activities.members.MemberRegistration;
import gbis.gbandroid.activities.search.MainScreen;
import gbis.gbandroid.activities.search.SearchBar;
import gbis.gbandroid.activities.settings.Settings;
import gbis.gbandroid.activities.settings.ShareApp;
import gbis.gbandroid.activities.station.AddStationMap;
import gbis.gbandroid.activities.station.StationPhotoUploader;
import gbis.gbandroid.entities.AdsGSA;
import gbis.gbandroid.entities.AwardsMessage;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.Station;
import gbis.gbandroid.listeners.MyLocationChangedListener;
import gbis.gbandroid.services.GPSService;
import gbis.gbandroid.utils.ConnectionUtils;
import gbis.gbandroid.utils.CustomAsyncTask;
import gbis.gbandroid.utils.DBHelper;
import gbis.gbandroid.views.CustomProgressDialog;
import gbis.gbandroid.views.CustomToast;
import gbis.gbandroid.views.CustomToastAward;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class GBActivity extends Activity implements AdListener, MyLocationChangedListener {

	/**
	 * Request codes passed to startActivityForResult here: ACTIVITY_CREATE for favourites and
	 * adding a station, MEMBER_LOGGED_IN for both login and registration, SEARCH_PERFORMED for the
	 * search bar.
	 */
	protected final static int ACTIVITY_CREATE = 1;
	protected final static int MEMBER_LOGGED_IN = 6;
	protected final static int SEARCH_PERFORMED = 4;
	protected final static int REPORT_PRICE = 3; 
	protected final static int FILTER_STATIONS = 5; 
	
	/**
	 * Size codes read by adSizeFor: 0 gives a standard banner and 1 a medium rectangle. Any other
	 * value falls back to the standard banner.
	 */
	protected final static int AD_STANDARD_BANNER = 0;
	protected final static int AD_MEDIUM_BANNER = 1;
	
	/**
	 * Supplier codes switched on in setAdConfiguration. OFF turns ads off for the activity, and a
	 * code with no case gets an empty zero-size view.
	 */
	protected final static int ADS_SUPPLIER_DFP = 1;
	protected final static int ADS_SUPPLIER_ADMOB = 2;
	protected final static int ADS_SUPPLIER_SEARCH_ADS = 6;
	protected final static int ADS_SUPPLIER_OFF = 0;

	protected static final int RESULT_REPORT = 3;
	protected final static int ADS_SUPPLIER_XAD = 5;
	public static final String RESULT = "result";
	protected final static int ADS_SUPPLIER_DFP_AND_SEARCH_ADS = 7;
	protected final static int ADS_SUPPLIER_PONTIFLEX = 8;
	
	public static final String WIDGET_CALL = "WidgetCall";
	
	protected SharedPreferences mPrefs;
	protected LayoutInflater mInflater;
	/**
	 * Starts as a plain Dialog that is never shown, so loadDialog can call isShowing before any
	 * progress dialog exists. loadDialog then replaces it.
	 */
	protected Dialog progress;
	/**
	 * Pending text for showMessage(). It is set to an empty string once shown, so the same message
	 * is not shown twice.
	 */
	protected String userMessage;
	protected ResponseMessage<?> mResponseObject;
	/**
	 * The one toast reused for unstacked messages, created by the first unstacked showMessage
	 * call.
	 */
	protected CustomToast unstackedToast;
	protected boolean gpsCorrupted;
	/**
	 * Left null when trackAnalytics returns false or no tracker instance is returned. The tracking
	 * calls check it first.
	 */
	protected GoogleAnalyticsTracker mTracker;

	/**
	 * Value from 0.00 to 0.99, drawn once per activity instance. Ads appear only while the stored
	 * adRatio is at least this value.
	 */
	private double adRandomThreshold;
	/**
	 * Boxes whose hint colour setEditBoxHintConfiguration toggles. Null until addToEditTextList
	 * registers one.
	 */
	private List<EditText> hintEditTexts;
	/**
	 * Created by openDB. The place and brand methods dereference it, so openDB must run before
	 * them.
	 */
	private DBHelper dbHelper;
	/**
	 * The binding used by both startGPSService and stopGPSService, built with this activity when
	 * the object is constructed.
	 */
	private ServiceConnection connection = new GPSServiceConnection(this);
	/**
	 * This class keeps it non-null: a zero-coordinate location is used until a real reading
	 * arrives.
	 */
	public Location myLocation;
	
	/**
	 * Current banner view. AdView banners start invisible and are made visible by onReceiveAd.
	 */
	protected View adBanner;
	/**
	 * Set true in onCreate and false only when setAdConfiguration gets ADS_SUPPLIER_OFF. Both
	 * showAds and setAdConfiguration check it.
	 */
	protected boolean adsVisible;
	public Resources mRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle;
        Location load;
        // A location passed by the launching screen under "my location" is copied with the
        // Location copy constructor, so updates here do not touch the parcelled object.
        bundle = this.getIntent().getExtras();
        if (bundle != null) {
        	load = (Location) bundle.getParcelable("my location");
        	if (load != null) {
        		myLocation = new Location(load);
        	}
        }
        
        // With no location passed in, the zero-coordinate location keeps myLocation non-null.
        // showDirections treats zero coordinates as unknown.
        if (myLocation == null) {
        	setMyLocationToZeros();
        }
        
        
        mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		progress = new Dialog(this);
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		mRes = getResources();
		// a fresh install prices by the first fuel of the settings' list (regular, the list's first tab) until another is picked
		if (!mPrefs.contains("fuelPreference")) mPrefs.edit().putString("fuelPreference", mRes.getStringArray(R.array.fuelValues)[0]).commit();
		adsVisible = true; 
		Random generator = new Random();
		// nextInt(100) gives 0 to 99, so the threshold runs from 0.00 to 0.99. For example, a
		// stored adRatio of 0.30 passes for draws 0 through 30, which is 31 in 100 instances. The
		// default of 0.0 passes only on a draw of 0.
		adRandomThreshold = (double)(generator.nextInt(100))/100.0d;
		// The session starts only when trackAnalytics allows it. Otherwise mTracker stays null and
		// no tracking happens.
		if(trackAnalytics()) {
			mTracker = GoogleAnalyticsTracker.getInstance();
			if (mTracker != null) {
				mTracker.startNewSession(getString(R.string.analytics_session), this);
			}
		}
    }
    
    /**
     * Builds a new location named NoLocation at latitude and longitude 0, the value used when no
     * reading is known.
     */
    protected void setMyLocationToZeros() {
		myLocation = new Location("NoLocation");
    	myLocation.setLatitude(0);
    	myLocation.setLongitude(0);
	}
    
    /**
     * Forwards to the bound GPS service, so gpsService must already be assigned.
     */
    protected void registerMyLocationChangedListener(MyLocationChangedListener myLocationChangedListener) {
    	gpsService.registerMyLocationChangedListener(myLocationChangedListener);
    }
    
    protected boolean checkConnection() {
    	return ConnectionUtils.isConnectedToAny(this);
    }

    protected GBActivity getActivity() {
    	return this;
    }
    
    /**
     * Returns the display's scale factor, used below to turn dp sizes into pixels. For example,
     * 320 dp at density 1.5 is 480 px.
     */
    protected float getDensity() {
    	DisplayMetrics metrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	return metrics.density;
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
		// Starting and binding on every resume pairs with the unbind in onPause, so the binding is
		// held only while the screen is in front.
		startGPSService();
		trackCurrentPage();
    }
    
    protected ServiceConnection getGPSServiceConnector(){
    	return connection;
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
		stopGPSService();
    }
    
    @Override
    protected void onStop() {
		super.onStop();
		// The database is closed on stop. openDB must be called again before the place or brand
		// methods are used after a restart.
		closeDB();
		// Unbinding runs again here after onPause. stopGPSService drops the exception thrown when
		// the connection is no longer bound.
		stopGPSService();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if(mTracker != null){
    		// Sends any tracked hits still queued before the activity goes away.
    		mTracker.dispatch();
    	}
    }
    
    @Override
    public boolean onSearchRequested() {
    	// Logs the hardware search key, opens the city/zip search screen and returns true to
    	// consume the request.
    	setAnalyticsTrackEvent(setAnalyticsPageName(), "PhoneButton", this.getString(R.string.button_search), 0);
		showCityZipSearch();
		return true;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	setAnalyticsTrackEvent(setAnalyticsPageName(), "PhoneButton", this.getString(R.string.button_search), 0);
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Every menu selection is logged by its title. Returning true tells the menu the item was
    	// handled.
    	setAnalyticsTrackEvent(setAnalyticsPageName(), "MenuButton", item.getTitle().toString(), 0);
    	return true;
    }
    
    public ResponseMessage<?> getResponseObject() {
		return mResponseObject;
	}
    
    public void showMessage() {
    	// A new stacked toast is used only when the pending text differs from the text of the
    	// reused toast. Otherwise, including when no reused toast exists yet, the unstacked toast
    	// is used. A null pending text shows nothing.
    	if (userMessage != null && unstackedToast != null && !userMessage.equals(unstackedToast.getMessage())) {
			showMessage(userMessage, true);
		} else {
			showMessage(userMessage, false);
		}
    }

	protected abstract String setAnalyticsPageName();
    
    public void showMessage(boolean stack) {
    	showMessage(userMessage, stack);
    }
    
    public void showMessage(String message) {
    	showMessage(message, true);
    }
    
    public void showMessage (String message, boolean stack) {
    	// Null or empty text does nothing.
    	if (message != null && !message.equals("")) {
    		CustomToast toast = null;
    		// Unstacked messages share one toast instance. Stacked ones get a new toast on each
    		// call.
    		if(stack == false) {
    			if (unstackedToast == null) {
    				unstackedToast = new CustomToast(this, message, Toast.LENGTH_LONG);
    			} 
    			toast = unstackedToast;
    		} else {
    			toast = new CustomToast(this, message, Toast.LENGTH_LONG);
    		}
    		toast.show();
    		// Clearing the pending text keeps a later showMessage() from showing it again.
    		userMessage = "";
    	}
    }
    
   public void setMessage(String message) {
		userMessage = message;
	}
    
    private void showAwardToast(AwardsMessage award) {
    	new CustomToastAward(this, award, Toast.LENGTH_LONG).show();
    }
    
    public void checkAwardAndShow() {    	
    	// Shows a toast for each award in the last response whose awarded flag is 1, and raises
    	// the badge flag for it. This happens only when the awards_status preference is 1.
    	if (mResponseObject != null) {
    		if (mPrefs.getInt("awards_status", 0) == 1) {
				List<AwardsMessage> list = mResponseObject.getAwards();
				if (list != null) {
					int count = list.size();
					if (count > 0) {
						AwardsMessage award;
			    		for (int i = 0; i < list.size(); i++) {
			    			award = list.get(i);
			    			if (award.getAwarded() == 1) {
			    				showAwardToast(award);
			    				setAwardBadgeFlag(true);
			    			}
			    		}
					}
	    		}
    		}
    	}
    }

    /**
     * commit writes synchronously, so the badge preference is stored before this method returns.
     */
    protected void setAwardBadgeFlag(boolean showFlag) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean("awards_badge", showFlag);
		editor.commit();
    }
    
	/**
	 * Called by onGPSServiceConnected after myLocation is refreshed, so the subclass can place ads
	 * that carry the location.
	 */
	protected abstract void setAdsAfterGPSServiceConnected();
    
	/**
	 * Takes the service's last known location, falling back to the zero location. It then listens
	 * for updates and lets the subclass set up its ads. gpsService must already be assigned,
	 * because the listener call dereferences it.
	 */
	public void onGPSServiceConnected() {
		myLocation = getLastKnownLocation();
		if (myLocation == null) {
			setMyLocationToZeros();
		}
		gpsService.registerMyLocationChangedListener(this);
		setAdsAfterGPSServiceConnected();
	}
    
	@Override
	public void onMyLocationChanged(Location location) {
		// Null updates are ignored, so the last good location is kept.
		if(location != null) {
			myLocation = location;
		}
	}
	
	protected void loadDialog(String text) {
    	// Only one progress dialog at a time: while one is showing, further calls are ignored and
    	// the shown text stays.
    	if(!progress.isShowing()) {
	    	CustomProgressDialog.Builder builder = new CustomProgressDialog.Builder(this);
			builder.setMessage(text);
	    	progress = builder.create();
	    	progress.setCancelable(true);
			progress.show();
    	}
    }
    
    protected void loadDialog(String text, Thread thread) {
    	if(!progress.isShowing()) {			    	
	    	CustomProgressDialog.Builder builder = new CustomProgressDialog.Builder(this);
			builder.setMessage(text);
	    	progress = builder.create();
	    	progress.setCancelable(true);
	    	// Same as above, but cancelling the dialog calls a ThreadCancelListener built with the
	    	// given thread.
	    	progress.setOnCancelListener(new ThreadCancelListener(this, thread));
			progress.show();
    	}
    }
    
    protected void loadDialog(String text, CustomAsyncTask asyncTask) {
    	if(!progress.isShowing()) {			    	
	    	CustomProgressDialog.Builder builder = new CustomProgressDialog.Builder(this);
			builder.setMessage(text);
	    	progress = builder.create();
	    	progress.setCancelable(true);
	    	// Same as above, with a TaskCancelListener built with the given task.
	    	progress.setOnCancelListener(new TaskCancelListener(this, asyncTask));
			progress.show();
    	}
    }

	/** These methods are using in the edit text boxes in order to show/hide
	 * the hint when the soft keyboard is showing in landscape mode. **/
	
    public void setEditBoxHintConfiguration() {
		// Hints show only in landscape, when no hardware keyboard is usable (none fitted, or it is
		// hidden) and the soft keyboard is up. The decor view's focused direct child must also be
		// an EditText. In every other case the hints are made transparent.
		if(mRes.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE 
				&& (mRes.getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS || mRes.getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES)
				&& mRes.getConfiguration().keyboardHidden == Configuration.KEYBOARDHIDDEN_NO
				&& (((ViewGroup) getWindow().getDecorView()).getFocusedChild() instanceof EditText)){
			setEditTextHintColors(true);
		} else {
			setEditTextHintColors(false);
		}
	}
    
    /**
     * Applies only to the boxes registered through addToEditTextList. Hiding sets a transparent
     * colour rather than removing the hint text.
     */
    private void setEditTextHintColors(boolean showHint) {
		if(hintEditTexts != null) {
			int len = hintEditTexts.size();
			for (int i = 0; i < len; i++) {
				if(showHint){
					hintEditTexts.get(i).setHintTextColor(mRes.getColor(R.color.hint_color));
				} else {
					hintEditTexts.get(i).setHintTextColor(mRes.getColor(R.color.transparent));						
				}
			}
		}
	}
    
	protected void addToEditTextList(EditText editText) {
		if(hintEditTexts == null){
			hintEditTexts = new ArrayList<EditText>();
		}
		hintEditTexts.add(editText);
	}

	protected void cleanImageCache() {
		// Clears the LazyList image cache folder.
		cleanImageCache("/Android/data/gbis.gbandroid/cache/LazyList");
	}
	
    protected void cleanImageCache(String cacheDir) {
		File cache;
		// With external storage mounted, the path is taken under the storage root. Otherwise the
		// app's internal cache directory is cleared, whatever path was passed.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			cache = new File(Environment.getExternalStorageDirectory(),cacheDir);
		} else {
			cache = getCacheDir();
		}
		if (cache.exists()){
			if(cache.isDirectory()){
				String[] oldContents = cache.list();
				// Only the entries directly inside are deleted, and then the folder itself.
				for (String file : oldContents){
					new File(cache, file).delete();
				}
			}
			cache.delete();
		}
	}

	protected void showCityZipSearch() {
		Intent search = new Intent(this, SearchBar.class);
		// Started for a result under the SEARCH_PERFORMED request code.
		startActivityForResult(search, SEARCH_PERFORMED);
	}
	
    protected void showHome() {
    	Intent main = new Intent(this, MainScreen.class);
    	main.putExtra("force home", true);
		// Clear the activities above the main screen so the user lands on the main search page
		main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(main);
		// This screen finishes as well, so Back does not return to it.
		this.finish();
    }
    
    protected void launchSettings(){
		Intent intent = new Intent(this, Settings.class);
		this.startActivity(intent);
    }

    protected void showFavourites() {
		Intent intent = new Intent(this, Favourites.class);
		startActivityForResult(intent, ACTIVITY_CREATE);
    }
    
    protected void showPlaces() {
		Intent intent = new Intent(this, PlacesList.class);
		startActivity(intent);
    }
        
	public void showLogin() {
		Intent intent = new Intent(this, MemberLogin.class);
		// Login and registration both use MEMBER_LOGGED_IN as their request code.
		this.startActivityForResult(intent, MEMBER_LOGGED_IN);
	}
	
	protected void showRegistration() {
		Intent intent = new Intent(this, MemberRegistration.class);
		this.startActivityForResult(intent, MEMBER_LOGGED_IN);
	}
		
	public void showShare()	{
		Intent intent = new Intent(this, ShareApp.class);
		startActivity(intent);
	}
	
	public void showAddStation(Location location, String searchTerms, int searchType) {
		// Hands the location, search terms and search type to the add-station map as extras,
		// expecting a result under ACTIVITY_CREATE.
		Intent intent = new Intent(this, AddStationMap.class);
		intent.putExtra("my location", location);
		intent.putExtra("search terms", searchTerms);
		intent.putExtra("search type", searchType);
		this.startActivityForResult(intent, ACTIVITY_CREATE);
	}
	
	public void showStationOnMap(Station station) {
		Intent intent = new Intent(this, MapStationDialog.class);
		intent.putExtra("station", station);
		startActivity(intent);
	}
	
	public void showDirections(double lat, double lon, Location myLocation) {
		// Does nothing if either start coordinate is exactly 0, which is how the location from
		// setMyLocationToZeros appears.
		if (myLocation.getLatitude() != 0D && myLocation.getLongitude() != 0D) {
			// Opens a maps web address with the start as saddr and the destination as daddr, for
			// whichever app handles ACTION_VIEW.
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://maps.google.com/maps?"
							+ "saddr=" + myLocation.getLatitude()
							+ "," + myLocation.getLongitude()
							+ "&daddr=" + lat
							+ "," + lon));
			startActivity(intent);
		}
	}
	
	public void showCameraDialog(Station station){
		Intent intent = new Intent(this, StationPhotoUploader.class);
		intent.putExtra("station", station);
		startActivity(intent);
	}

    /** GPS Methods **/
    
    protected void startGPSService() {
    	// startService keeps the service running apart from the binding, and BIND_AUTO_CREATE
    	// creates the service if it is not running.
    	Intent intent = new Intent(this, GPSService.class);
    	startService(intent);
    	bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }
    
    protected void stopGPSService() {
    	if(connection != null){
    		try{
    			// unbindService throws IllegalArgumentException when the connection is not bound,
    			// as happens in onStop after onPause has already unbound. The exception is
    			// dropped.
    			unbindService(connection);
    		} catch(Exception e){} // do nothing
    	}
    }

    /** Settings Methods **/
    
    public String getHost () {
    	// A host saved in preferences overrides the default from resources.
    	return mPrefs.getString("host", this.getString(R.string.host));
    }
    
    /** Favourites Methods **/
    
    protected boolean addPlace (String station, String location, double latitude, double longitude) {
    	// The place methods delegate to the searches table through dbHelper and need openDB first.
    	return dbHelper.addSearchesRow(station, location, latitude, longitude);
    }
    
    public boolean deletePlace (String stationName) {
    	return dbHelper.deleteSearchesRow(stationName);
    }
    
    public boolean deleteAllPlaces () {
    	return dbHelper.deleteSearchesAllRows();
    }
    
	protected boolean updatePlace (String station, String location, double latitude, double longitude) {
		return dbHelper.updateSearchesRow(station, location, latitude, longitude);
	}
	
	public boolean updatePlaceName (long id, String station) {
		return dbHelper.updateSearchesName(id, station);
	}
	
	protected boolean incrementFrequencyOfPlace (String location) {
		return dbHelper.incrementSearchesFrequency(location);
	}
	
	protected Cursor getPlace (String station) {
		return dbHelper.getSearchesRow(station);
	}
	
	protected Cursor getPlaceFromCityZip (String location) {
		return dbHelper.getSearchesRowFromCityZip(location);
	}

	protected Cursor getAllPlaces (int sortBy) {
		return dbHelper.getAllSearchesRows(sortBy);
	}
	
	protected boolean addBrand (int id, int version) {
		// Brand rows are stored together with the brand image cache folder path.
		return dbHelper.addBrandRow(id, version, "/Android/data/gbis.gbandroid/cache/Brands"); 
	}
	
	protected Cursor getBrand (int id) {
		return dbHelper.getBrandRow(id);
	}
	
	protected boolean updateBrandVersion (int id, int version) {
		return dbHelper.updateBrandVersionRow(id, version);
	}
	
	protected boolean openDB() {
		// The helper is kept and reused across close and open cycles. The method returns the
		// helper's open result.
		if (dbHelper == null) dbHelper = new DBHelper(this);
		return dbHelper.openDB();
	}
	
    protected void closeDB() {
    	if (dbHelper != null) {
    		dbHelper.closeDB();
    	}
    }
        
	protected boolean isDBOpen() {
		// False before openDB has ever created the helper.
		return dbHelper != null ? dbHelper.isDBOpen() : false;
	}
    
    public Location getLastKnownLocation() {
    	// With no bound service, the location kept by the application object is used instead.
    	return gpsService != null ? gpsService.getLastKnownLocation() : ((GBApplication)getApplication()).getLastKnownLocation();
    }
    
    /**
     * Service used for location calls. It is null until assigned, and package-visible so code in
     * this package can set it.
     */
    GPSService gpsService;
    
    protected double getAdRatio() {
    	// Exposes the same threshold that showAds and setAdConfiguration compare adRatio against.
    	return adRandomThreshold;
    }

    protected void adjustAdsInConfiguration(Configuration newConfig) {
    	// Landscape and square hide the banner. Portrait shows it again, subject to the same ratio
    	// check. Any other orientation leaves it unchanged.
    	if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_SQUARE){
    		hideAds();
    	} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
    		showAds();
    	}
    }
    
	private static AdSize adSizeFor(int size) {
		AdSize adSize = AdSize.BANNER;
		switch(size) {
	        case AD_STANDARD_BANNER:
	            adSize = AdSize.BANNER;
	            break;
	        case AD_MEDIUM_BANNER:
	            adSize = AdSize.IAB_MRECT;
	            break;
		}
        return adSize;
    }
    
    protected void setAdConfiguration(String adID, int supplier) {
    	// The shorter overloads fill in size 0 (standard banner), an empty query stem and the
    	// ad_layout view as needed, and all end in the five-argument version.
    	setAdConfiguration(adID, supplier, "");
    }
    
    protected void setAdConfiguration(String adID, int supplier, String queryStem) {
    	setAdConfiguration(0, adID, supplier, queryStem);
    }
    
    protected void setAdConfiguration(int size, String adID, int supplier) {
    	setAdConfiguration(size, adID, supplier, "");
    }
    
    protected void setAdConfiguration(int size, String adID, int supplier, String queryStem) {
    	// The default container must be a RelativeLayout, since it is cast to one here.
    	setAdConfiguration(size, adID, supplier, (RelativeLayout) findViewById(R.id.ad_layout), queryStem);
    }
    	
    protected void setAdConfiguration(String adID, int supplier, ViewGroup adLayout) {
    	setAdConfiguration(0, adID, supplier, adLayout);
    }
    
    protected void setAdConfiguration(int size, String adID, int supplier, ViewGroup adLayout) {
    	setAdConfiguration(size, adID, supplier, adLayout, "");
    }

    protected void setAdConfiguration(int size, String adID, int supplier, ViewGroup adLayout, String queryStem) {
    	String id = null;
    	// OFF leaves adsVisible false for the rest of the activity; nothing in this class sets it
    	// back.
    	if (supplier == ADS_SUPPLIER_OFF) {
    		adsVisible = false;
    	} else if (supplier == ADS_SUPPLIER_ADMOB || supplier == ADS_SUPPLIER_DFP) {
    		if (supplier == ADS_SUPPLIER_DFP){
    			id = getString(R.string.google_admob_ads_id) + adID;
    		} else if (supplier == ADS_SUPPLIER_ADMOB) {
    			id = getString(R.string.admob_mediation_id);
    		}
    	}

    	Location location = getLastKnownLocation();
    	
		// The default params wrap content. The web view and default cases replace them with fixed
		// sizes.
		LayoutParams adParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	if (adsVisible) {
    		// Same ratio test as showAds. When it fails, no banner is created and adBanner keeps
    		// any earlier value.
    		if(mPrefs.getFloat("adRatio", 0.0f) >= adRandomThreshold) {
    			switch(supplier) {
    	    		case ADS_SUPPLIER_ADMOB:
    	    		case ADS_SUPPLIER_DFP:
    	    			adBanner = new AdView(this, adSizeFor(size), id);
    	        		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    	    	        // Added invisible, so nothing shows until onReceiveAd calls showAds.
    	    	        // onFailedToReceiveAd hides it instead.
    	    	        adBanner.setVisibility(View.INVISIBLE);
    	    	        adLayout.addView(adBanner, adParams);
    					AdRequest request = new AdRequest();
    					if(location != null) {
    						request.setLocation(location);
    					}
    					((AdView) adBanner).loadAd(request);
    					((AdView) adBanner).setAdListener((AdListener) this);	
    	            break;
    	    		case ADS_SUPPLIER_XAD:
    	    			// The XAD banner is a web view loading a URL whose query holds the
    	    			// version, key, a fixed uid and size 320x50, plus lat and log when a
    	    			// location is known.
    	    			adBanner = new WebView(this);
    	            	StringBuilder url = new StringBuilder();
    	            	url.append(getString(R.string.xad_production_url));
    	            	url.append("?v=1.1");
    	            	url.append("&k="+ getString(R.string.xad_production_key));
    	            	url.append("&uid=1234567890");
    	            	url.append("&size=320x50");
    	            	if (location != null){
    	            		url.append("&lat=" + location.getLatitude());
    	            		url.append("&log=" + location.getLongitude());
    	            	}
    	            	((WebView)adBanner).loadUrl(url.toString());
    	            	// The background is transparent, and the width is fixed at 320 dp
    	            	// converted with getDensity, so 640 px at density 2. Unlike the AdView
    	            	// cases, this banner shows right away.
    	            	adBanner.setBackgroundColor(Color.TRANSPARENT);
    	        		adParams = new LayoutParams((int) (320*getDensity()),  LayoutParams.WRAP_CONTENT);
    	    	        adLayout.addView(adBanner, adParams);
    	    	        break;
    	    		case ADS_SUPPLIER_PONTIFLEX:
    	    			// JavaScript is enabled because the loaded HTML consists of scripts. It is
    	    			// loaded as data into a fixed 320 by 50 dp frame.
    	    			adBanner = new WebView(this);
    	        		((WebView) adBanner).getSettings().setJavaScriptEnabled(true);
    	        		((WebView) adBanner).loadData("javascript:" +
    	        				"<script type=\"text/javascript\">\n" +
    	        				"pontiflex_data = {};\n" +
    	        				"pontiflex_ad = {pid: 3425, options: {}};\n" +
    	        				"pontiflex_ad.options.view = \"320x50\";\n" +
    	        				"pontiflex_ad.options.appName = \"Sample App\";\n" +
    	        				"</script>\n" +
    	        				"<script type=\"text/javascript\" src=\"https://hhymxdkkdt5c.pflexads.com/html-sdk/mobilewebAds.js\">" +
    	        				"</script>", "text/html", null);
    	        		adBanner.setBackgroundColor(Color.TRANSPARENT);
    	        		adParams = new LayoutParams((int) (320*getDensity()),  (int) (50*getDensity()));
    	    	        adLayout.addView(adBanner, adParams);
    	    			break;
    	    		case ADS_SUPPLIER_SEARCH_ADS:
    	    			String searchAdsId = getString(R.string.google_admob_search_ads_id);
    					
    					SearchAdRequest searchAdRequest = new SearchAdRequest();
    					AdsGSA searchAds = GBApplication.getInstance().getAdsGSA();
    					
    					searchAdRequest.setQuery("denver co shopping male");
    					
    					// Styling comes from the application's AdsGSA settings and is skipped when
    					// none are loaded.
    					fillGSAAdRequestUIParameteres(searchAdRequest, searchAds);
    					// The query from getGSAQuery, built from queryStem and the server keywords
    					// or the fuel name, replaces the earlier one before the request is sent.
    					searchAdRequest.setQuery(getGSAQuery(searchAdRequest, searchAds, queryStem));
    	
    					// Search ads use a 320 by 60 unit with their own id, so the adID argument
    					// plays no part here.
    					adBanner = new AdView(this, new AdSize(320,60), searchAdsId);
    	        		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    	        		
    	    	        adBanner.setVisibility(View.INVISIBLE);
    	    	        adLayout.addView(adBanner, adParams);
    	        		// The container height is fixed to 60 dp for this unit, so 120 px at
    	        		// density 2.
    	        		adLayout.getLayoutParams().height = (int) (60*getDensity());
    					if(location != null) {
    						searchAdRequest.setLocation(location);
    					}
    			
    					((AdView) adBanner).loadAd(searchAdRequest);
    					((AdView) adBanner).setAdListener((AdListener) this);
    				break;
    	    		case ADS_SUPPLIER_DFP_AND_SEARCH_ADS:
    	    			// A new draw on each call picks between DFP and search ads. With an
    	    			// adListRatio of 0.7, draws from 0.00 to 0.70 (71 of 100) give DFP, and
    	    			// the default of 1.0 always gives DFP.
    	    			double threshold = (double)(new Random().nextInt(100))/100.0d;
    	    			Log.d("Ads", mPrefs.getFloat("adListRatio", 1.0f) + " " + threshold);
    	    			if (mPrefs.getFloat("adListRatio", 1.0f) >= threshold){
    	    				// Recursing with a concrete supplier repeats the adRatio test, which
    	    				// has already passed against the same threshold.
    	    				setAdConfiguration(size, adID, ADS_SUPPLIER_DFP, adLayout, queryStem);
    	    			} else {
    	    				setAdConfiguration(size, adID, ADS_SUPPLIER_SEARCH_ADS, adLayout, queryStem);
    	    			}
    	    			break;
    	    		default: 
    	    			// Unknown suppliers get an invisible zero-size view, so adBanner is
    	    			// non-null for showAds and hideAds.
    	    			adBanner = new View(this);
    	        		adParams = new LayoutParams(0, 0);
    	        		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    	    	        adBanner.setVisibility(View.INVISIBLE);
    	    	        adLayout.addView(adBanner, adParams);
    	    	        break;
    	    	}
    		}
    	}
    }
    
    protected void fillGSAAdRequestUIParameteres(SearchAdRequest searchAdRequest, AdsGSA searchAds) {
    	// Null settings leave the request's default styling. Each colour string goes through
    	// Color.parseColor, which throws IllegalArgumentException for text it does not recognise.
    	// The gradient also needs getBackgroundGradient to be non-null.
    	if (searchAds != null){
			// ANCHOR LINK COLOR
			searchAdRequest.setAnchorTextColor(Color.parseColor(searchAds.getAnchorTextColor()));
			
			// BACKGROUND
			searchAdRequest.setBackgroundColor(Color.parseColor(searchAds.getBackgroundColor()));
			searchAdRequest.setBackgroundGradient(
					Color.parseColor(searchAds.getBackgroundGradient().getFromColor()), 
					Color.parseColor(searchAds.getBackgroundGradient().getToColor()));
			
			// BORDER
			searchAdRequest.setBorderColor(Color.parseColor(searchAds.getBorderColor()));
			searchAdRequest.setBorderThickness(searchAds.getBorderThickness());
			searchAdRequest.setBorderType(SearchAdRequest.BorderType.SOLID); // it could be BorderType.NONE
			
			// DESCRIPTION font color
			searchAdRequest.setDescriptionTextColor(Color.parseColor(searchAds.getDescriptionTextColor()));
			
			// FONT TYPE
			searchAdRequest.setFontFace(searchAds.getFontFace());
			
			// HEADER font color
			searchAdRequest.setHeaderTextColor(Color.parseColor(searchAds.getHeaderTextColor()));
			
			// HEADER font size
			searchAdRequest.setHeaderTextSize(searchAds.getHeaderTextSize());
		}
    }
    
    protected String getGSAQuery(SearchAdRequest searchAdRequest, AdsGSA searchAds, String queryStem) {
    	// The result is the stem, a space, then either the server keywords or the fuel name
    	// followed by gas prices. For example, stem Denver with the preferred fuel at index 1
    	// gives Denver, a space, fuelNames[1] and then gas prices. A null stem leaves a leading
    	// space.
    	StringBuilder query = new StringBuilder();
    	if(queryStem != null) {
    		query.append(queryStem);
    	}
    	// A null searchAds or empty keywords falls back to the fuel preference. getKeywords must
    	// not return null.
    	if (searchAds == null || searchAds.getKeywords().equals("")){
    		String[] fuelNames = mRes.getStringArray(R.array.fuelNames);
        	String[] fuelValues = mRes.getStringArray(R.array.fuelValues);
        	int i = 0;
        	// fuelValues and fuelNames are read as parallel arrays: the index of the stored
        	// fuelPreference in fuelValues picks its display name.
        	while ((i < fuelValues.length) && (!(fuelValues[i].equals(mPrefs.getString("fuelPreference", ""))))) {
        		i++;
        	}
        	query.append(" ");
        	query.append(fuelNames[i]);
        	query.append(" gas prices");
    	} else {
    		query.append(" ");
    		query.append(searchAds.getKeywords());
    	}
		return query.toString();
    }
    
    protected void showAds() {
		// Needs a banner, ads not switched off, and the same ratio test that setAdConfiguration
		// applied when the banner was built.
		if (adBanner != null && adsVisible) {
			if(mPrefs.getFloat("adRatio", 0.0f) >= adRandomThreshold) {
				adBanner.setVisibility(View.VISIBLE);
			}
		}
    }
    
    public void hideAds() {
		if (adBanner != null) {
			// GONE rather than INVISIBLE frees the banner's space in the layout.
			adBanner.setVisibility(View.GONE);
		}
    }

	@Override
	public void onDismissScreen(Ad ad) {
		
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		// A failed load keeps the banner hidden and out of the layout.
		hideAds();
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		
	}

	@Override
	public void onPresentScreen(Ad ad) {
		
	}

	@Override
	public void onReceiveAd(Ad ad) {
		// A received ad reveals the banner that setAdConfiguration added invisible.
		showAds();
	}
	
    private void trackCurrentPage() {
		// On each resume, sends a page view under the subclass's page name and sets the custom
		// variables again.
		if (mTracker != null && trackAnalytics()) {
	        mTracker.trackPageView(setAnalyticsPageName());
	        Log.i("Analytics", setAnalyticsPageName());
	        setAnalyticsCustomVariables();
		}
	}
    
    /**
     * Subclasses can return false to skip the analytics session and all tracking.
     */
    protected boolean trackAnalytics() {
    	return true;
    }
    
    protected void setAnalyticsCustomVariables() {
        // Custom variable slots 1 to 4 carry the auth id, app version, member id and fuel
        // preference, with empty strings when a value is unset.
        mTracker.setCustomVar(1, "AuthId", mPrefs.getString("auth_id", ""));
        mTracker.setCustomVar(2, "AppVersion", getVersion(this));
        mTracker.setCustomVar(3, "MemberId", mPrefs.getString("member_id", ""));
        mTracker.setCustomVar(4, "FuelType", mPrefs.getString("fuelPreference", ""));
    }
    
    protected void setAnalyticsTrackEvent(String category, String action, String label, int val) {
		// Events are dropped when tracking is off or no tracker exists.
		if (mTracker != null && trackAnalytics()) {
			mTracker.trackEvent(category, action, label, val);
		}
	}
    
    public void setAnalyticsTrackEventScreenButton(String label) {
    	setAnalyticsTrackEvent(setAnalyticsPageName(), "ScreenButton", label, 0);
    }
    
    /** A tap tracked as the screen's button event (the prize screen's links). */
    protected void trackEvent(String label) {
    	setAnalyticsTrackEventScreenButton(label);
    }

    /** Scrolls the form's scroll view (the content's parent) so the focused box shows at its top. */
    protected void positionFocusedBox(View content, View box) {
    	// Does nothing unless the direct parent of content is a ScrollView. box.getTop is measured
    	// from the box's own parent, so the offset matches only when the box sits directly inside
    	// content.
    	if (content != null && box != null && content.getParent() instanceof android.widget.ScrollView) {
    		((android.widget.ScrollView) content.getParent()).smoothScrollTo(0, box.getTop());
    	}
    }

    protected void setAnalyticsTrackEventAutocomplete(String label) {
    	// Logged under the current page with a fixed action name and a value of 0.
    	setAnalyticsTrackEvent(setAnalyticsPageName(), "AutocompleteButton", label, 0);
    }
    
    public void setAnalyticsTrackEventContextMenu(String label) {
    	setAnalyticsTrackEvent(setAnalyticsPageName(), "ContextMenu", label, 0);
    }
    
	/**
	 * Reads versionName for the fixed package name. Returns an empty string if the package is not
	 * found.
	 */
	public static String getVersion(Context context) {
	    String version = "";
	    try {
	        PackageInfo pi;
	        pi = context.getPackageManager().getPackageInfo("gbis.gbandroid",0);
	        version = pi.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return version;
	}
}
