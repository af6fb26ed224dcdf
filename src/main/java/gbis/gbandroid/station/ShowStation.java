/*
 * Shows the detail screen for one fuel station. Labels and an optional price from the launching
 * intent appear at once, then a worker thread fetches the full station record and posts a success
 * flag to stationHandler, which fills in prices, amenities, comments and photos. The main photo
 * and the gallery thumbnails are downloaded through CommonThreads and delivered to photoHandler
 * and galleryHandler. The parsed stationMessage is the shared state that the report, map,
 * favourite and photo actions read, which is why the buttons are wired only after a successful
 * load. Turning the screen off finishes the activity, and a change to the stored member id reloads
 * the station.
 */
package gbis.gbandroid.station;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;

import gbis.gbandroid.MemberLogin;
import gbis.gbandroid.R;
import gbis.gbandroid.SearchBar;
import gbis.gbandroid.Settings;
import gbis.gbandroid.favourites.Favourites;
import gbis.gbandroid.utils.CommonThreads;
import gbis.gbandroid.utils.ConnectionUtils;
import gbis.gbandroid.utils.CustomToast;
import gbis.gbandroid.utils.DateUtils;
import gbis.gbandroid.utils.FieldEncryption;
import gbis.gbandroid.utils.xmlparser.stationwebservice.StationAndroidSaxFeedParser;
import gbis.gbandroid.utils.xmlparser.stationwebservice.StationMessage;
import gbis.gbandroid.utils.xmlparser.stationwebservice.StationPhotos;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.Date;

public class ShowStation extends Activity {

	/**
	 * Registered in onStart and unregistered in onDestroy; it reloads the whole station when the
	 * "member_id" preference changes, so a fresh login refetches the data with the new
	 * credentials.
	 */
	private MyPreferenceListener prefListener;
	private CommonThreads commonThreads;
	private SharedPreferences prefs;
	/**
	 * Null until StationProgressThread parses a response. It is written on the worker thread and
	 * read on the UI thread only after stationHandler receives a true result; onPrepareOptionsMenu
	 * hides the favourite entry while it is still null.
	 */
	private StationMessage stationMessage;
	/**
	 * memberId, fuelPreference and authId are refreshed by getPreferences; an empty memberId is
	 * treated as "not logged in" by checkIsMember and the favourite menu branch.
	 */
	private String memberId;
	private String fuelPreference;
	private String authId;
	/**
	 * Set by the worker thread through setMessage before it posts a false result, then shown by
	 * the no-argument showMessage in stationHandler.
	 */
	private String userMessage;
	/**
	 * Best fix seen so far, updated by MyLocationListener and by the polling loop in
	 * getSelfLocation. It is never reset, so once set, later calls to getSelfLocation skip the
	 * waiting loop.
	 */
	private Location myLocation;
	/**
	 * Station id taken from the "sm_id" extra; it is the first field of the encrypted query and is
	 * passed on to ReportPrices.
	 */
	private int smId;
	/**
	 * Scale factor applied to each gallery thumbnail's intrinsic width and height in
	 * ImageAdapter.getView.
	 */
	private int imageMult;
	
	/**
	 * Serves both as the request code for ReportPrices and as the result code that ReportPrices
	 * must return for this screen to close and pass the result on.
	 */
	private static final int RESULT_REPORT = 3;
	private static final int REPORT_PRICE = 3;

	/**
	 * Request codes matched in onActivityResult for the search screen and the add-favourite
	 * screen.
	 */
	private static final int SEARCH_PERFORMED = 4;
	private static final int FAVOURITE_ADDED = 5;

	private Resources res;
	
	/**
	 * Finishes the activity as soon as the screen turns off; registered in onCreate and
	 * unregistered in onDestroy so the receiver does not outlive the activity.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				finish();
			}
		}
	};
	/**
	 * Created during construction on the main thread, so its messages run on the UI thread. On
	 * success it hides the loading label, wires the three buttons and fills the layout. On failure
	 * it toasts userMessage, swaps the label to the unavailable text and shows the placeholder
	 * photo; the buttons then stay unwired.
	 */
	final Handler stationHandler = new Handler() {
    	public void handleMessage(Message msg)
    	{
    		// process incoming messages here
        	boolean result = msg.getData().getBoolean("result");
        	if (result) {
        		((TextView) findViewById(R.id.selected_station_features_loading)).setVisibility(View.GONE);
	    		populateButtons();
				showStation();
        	}
        	else {
        		showMessage();
        		((TextView) findViewById(R.id.selected_station_features_loading)).setText(getString(R.string.station_features_unavailable));
				setPhotoNoAvailable();
        	}
    	}
    };    
    
	/**
	 * Receives the medium-size first photo from CommonThreads. The progress spinner is hidden
	 * whether the download succeeded or not.
	 */
	final Handler photoHandler = new Handler() {
    	public void handleMessage(Message msg)
    	{
    		Bundle data = msg.getData();
			((ProgressBar) findViewById(R.id.selected_station_picture_loading_progress)).setVisibility(View.GONE);
   			if(data.getBoolean("result")) {
				ImageView picture = (ImageView) findViewById(R.id.selected_station_picture);
   				Bitmap bm = (Bitmap) data.getParcelable("photo");
 				picture.setImageBitmap(bm);
   				picture.setVisibility(View.VISIBLE);
				// Tapping the main photo opens the viewer at position 0, matching loadPhoto, which
				// downloads entry 0 of the station's photo list.
				picture.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						showPhoto(0);
					}
				});
   			}
	   		else {
				setPhotoNoAvailable();
	   		}
    	}
    };
    
	/**
	 * Receives the thumbnail bitmaps under "gallery". Their order follows getGalleryUrls, which
	 * walks the photo list in order, so a tapped gallery position is the same index that showPhoto
	 * passes to the viewer.
	 */
	final Handler galleryHandler = new Handler() {
    	public void handleMessage(Message msg)
    	{
    		Bundle data = msg.getData();
    		if(data.getBoolean("result")) {
    			Gallery photoCollection = (Gallery) findViewById(R.id.selected_station_gallery);
     			Bitmap[] bm = (Bitmap[]) data.getParcelableArray("gallery");
    			((TextView) findViewById(R.id.selected_station_gallery_loading)).setVisibility(View.GONE);
				photoCollection.setAdapter(new ImageAdapter(ShowStation.this, bm));
				photoCollection.setVisibility(View.VISIBLE);
				photoCollection.setOnItemClickListener(new OnItemClickListener() {
		            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		            	showPhoto(position);
		            }
				});
    		}
    		else
    			((TextView) findViewById(R.id.selected_station_gallery_loading)).setText(R.string.dialog_message_error_station_gallery);
    	}
    };
 
	/**
	 * Sets up shared helpers, the screen-off receiver and preferences first, then works out the
	 * thumbnail scale, fills the layout from the intent extras and starts the background load.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Get a reference to an Android resources object
        res = getResources();
        
        commonThreads = new CommonThreads(this);
        
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mReceiver, filter);

        // Get preferences for later on
        prefListener = new MyPreferenceListener();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Must run before displayPriceFromIntent, which reads fuelPreference to choose the price
        // row.
        getPreferences();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Densities 1.5, 1.0 and 0.75 map to fixed multipliers 4, 2 and 1. Any other density uses
		// round(density*2) with a floor of 1, so density 2.0 gives 4 and 3.0 gives 6. At 1.5 the
		// formula would give 3, but the explicit branch picks 4.
		if (metrics.density == 1.5) {
			imageMult = 4;
		} else if (metrics.density == 1.0f) {
			imageMult = 2;
		} else if (metrics.density == 0.75) {
			imageMult = 1;
		} else {
			imageMult = Math.max(1, Math.round(metrics.density * 2));
		}

		// Any exception during setup is printed, result code 9 is returned to the caller and the
		// activity finishes.
		try {
			// Get parameters passed in the intent
			Bundle extras = getIntent().getExtras();
			// The layout is inflated and the station loaded only when the caller passed extras.
			if (extras != null) {
				setContentView(R.layout.station);
		        smId = extras.getInt("sm_id");
		        String stationName = extras.getString("station_nm");
        		((TextView) findViewById(R.id.selected_station_name)).setText(stationName);
	        	String stationAddress = extras.getString("station address");
		        ((TextView) findViewById(R.id.selected_station_address)).setText(stationAddress);
		        String stationCity = extras.getString("city");
		        ((TextView) findViewById(R.id.selected_station_city)).setText(stationCity);
		        String stationZip = extras.getString("zip");
		        if (stationZip != null) {
		        	// This could be a blank value so be careful when displaying it
		        	TextView zip = ((TextView) findViewById(R.id.selected_station_postal_cd));
		        	zip.setText(stationZip);
		        	zip.setVisibility(View.VISIBLE);
		        } else {
			        ((TextView) findViewById(R.id.selected_station_postal_cd)).setVisibility(View.GONE);
		        }
	        	
		        // Get the station logo but this may fail in some cases where there is a missing icon
		        // so just let it error out and skip over
		        ImageView gasLogo = ((ImageView) findViewById(R.id.selected_station_logo));
		        try {
		        	// Builds a drawable field name from the lowercased station name with spaces,
		        	// hyphens and apostrophes removed, so "Blue Star-Fuel's" looks up
		        	// logo_bluestarfuels. A missing field (NoSuchFieldException) or a null name
		        	// (NullPointerException) is swallowed and the logo stays as it is.
		        	Field f = R.drawable.class.getField("logo_" + stationName.toLowerCase().replaceAll(" ", "").replaceAll("-", "").replaceAll("'", ""));
		        	gasLogo.setImageDrawable(res.getDrawable(f.getInt(null)));
		        } catch(Exception e) {
		        }
		        
		        // Get price of gas if it was passed
		        double price = extras.getDouble("price");
		        if (price != 0) {
	        		String timeSpotted = extras.getString("time spotted");
		        	int timeOffset = extras.getInt("time offset");
		        	String country = extras.getString("country");
		        	displayPriceFromIntent(price, timeSpotted, timeOffset, country);
		        }
		        loadStation(); // Load station contents
			}
		} catch (Exception e) {
			// Catch all errors and return
			e.printStackTrace();
			setResult(9);
			finish();
		}
    }
	
	@Override
	protected void onResume() {
		super.onResume();
        getPreferences();
	}
	
	@Override
	public void onStart() {
		super.onStart();

		// Register a listener for preference changes
        prefs.registerOnSharedPreferenceChangeListener(prefListener);
	}
	
	// Displays the price passed in the intent
	private void displayPriceFromIntent(double price, String timeSpotted, int timeOffset, String country) {
		// Writes the passed price and its age into the row for the user's preferred grade. A
		// country of "USA" keeps two decimals and any other keeps one, rounding half up: 3.456
		// shows as 3.46 or 3.5.
		int roundCents;
		if (country.equals("USA")) {
			roundCents = 2; }
		else { // Otherwise round to 1 decimal
			roundCents = 1; }
		
		// Entries 0 to 3 of fuelValues select the regular, midgrade, premium and diesel rows. A
		// preference matching none of them leaves every row untouched.
		if (fuelPreference.equals(res.getStringArray(R.array.fuelValues)[0])) {
			((TextView) findViewById(R.id.selected_station_regular_price_reported)).setText(String.valueOf(new BigDecimal(price).setScale(roundCents,BigDecimal.ROUND_HALF_UP)));
			((TextView) findViewById(R.id.selected_station_regular_price_time)).setText(DateUtils.compareDateToNow(DateUtils.toDateFormat(timeSpotted),timeOffset));		
		} else if (fuelPreference.equals(res.getStringArray(R.array.fuelValues)[1])) {
			((TextView) findViewById(R.id.selected_station_midgrade_price_reported)).setText(String.valueOf(new BigDecimal(price).setScale(roundCents,BigDecimal.ROUND_HALF_UP)));
			((TextView) findViewById(R.id.selected_station_midgrade_price_time)).setText(DateUtils.compareDateToNow(DateUtils.toDateFormat(timeSpotted),timeOffset));
		} else if (fuelPreference.equals(res.getStringArray(R.array.fuelValues)[2])) {
			((TextView) findViewById(R.id.selected_station_premium_price_reported)).setText(String.valueOf(new BigDecimal(price).setScale(roundCents,BigDecimal.ROUND_HALF_UP)));
			((TextView) findViewById(R.id.selected_station_premium_price_time)).setText(DateUtils.compareDateToNow(DateUtils.toDateFormat(timeSpotted),timeOffset));		
		} else if (fuelPreference.equals(res.getStringArray(R.array.fuelValues)[3])) {
			((TextView) findViewById(R.id.selected_station_diesel_price_reported)).setText(String.valueOf(new BigDecimal(price).setScale(roundCents,BigDecimal.ROUND_HALF_UP)));
			((TextView) findViewById(R.id.selected_station_diesel_price_time)).setText(DateUtils.compareDateToNow(DateUtils.toDateFormat(timeSpotted),timeOffset));		
		}		
	}
	
	// Check to make sure we are still connected
	private boolean checkConnection() {
		// Called from the worker thread before any network request, so being offline gives the
		// internet error message instead of a timeout.
		return ConnectionUtils.isConnectedToAny(this);
	}
	
	@Override
	public void onDestroy() {
	   super.onDestroy();
	   // Pairs with the registerReceiver call in onCreate.
	   unregisterReceiver(mReceiver);

	   // Any exception from unregistering the preference listener is ignored.
	   try {
	   prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
	   } catch (Exception e) {
		   // Catch all errors. Might have an exception where there was no listener to unregister
	   }
	}
	
	// Assign the buttons a touch listener
	private void populateButtons() {
	final RelativeLayout buttonReportPrice = (RelativeLayout) findViewById(R.id.selected_station_button_report_price);
	final RelativeLayout buttonUploadPicture = (RelativeLayout) findViewById(R.id.selected_station_button_upload_picture);
	final RelativeLayout buttonCenterMap = (RelativeLayout) findViewById(R.id.selected_station_button_center_map);
  
  	 buttonReportPrice.setOnClickListener(new OnClickListener() {		
    	public void onClick(View v) {
    		reportPrices();
    	}
    });
  	 
  	 buttonCenterMap.setOnClickListener(new OnClickListener() {
  		public void onClick(View v) {
  			showStationMap();
  		}
  	});
  	 
  	buttonUploadPicture.setOnClickListener(new OnClickListener() {
  		public void onClick(View v) {
  			checkIsMember();
  		}
  	});
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater infl = getMenuInflater();
  	  infl.inflate(R.menu.stationoptionmenu, menu);
  	  return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		// Item index 3 of stationoptionmenu is treated as the favourite toggle. It stays hidden
		// until a station record exists, then its title and icon show "add" when isIsFav is 0 and
		// "remove" for any other value.
		if (stationMessage == null) {
			menu.getItem(3).setVisible(Boolean.FALSE);
			menu.getItem(3).setEnabled(Boolean.FALSE);
		}
		else {
			menu.getItem(3).setVisible(Boolean.TRUE);
			menu.getItem(3).setEnabled(Boolean.TRUE);
			if (stationMessage.isIsFav() == 0)
				{
				menu.getItem(3).setTitle(getString(R.string.button_fav_add_station));
				menu.getItem(3).setIcon(R.drawable.menu_icon_add_fav);
				}
			else
				{
				menu.getItem(3).setTitle(getString(R.string.button_fav_remove_station));
				menu.getItem(3).setIcon(R.drawable.menu_icon_remove_fav);
				}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Unmatched items return false so the platform can handle them.
	    boolean result = true;  
	    switch(item.getItemId()) {  
	    case R.id.option_menu_station_report_prices: {
	    	reportPrices();
	      break;  
	    }  
	    case R.id.option_menu_station_upload_photo: {  
	    	checkIsMember();
	      break;  
	    } 
	    case R.id.option_menu_station_show_map: {  
	    	showStationMap();
	      break;  
	    }
	    case R.id.option_menu_station_fav: { 
    		// The branch depends on the title set in onPrepareOptionsMenu: the add title needs a
    		// logged-in member, and any other title opens the favourites list.
    		if (item.getTitle().equals(getString(R.string.button_fav_add_station))) {
    			// Re-reads preferences so that a login completed after the last onResume is
    			// recognised.
    			getPreferences();
    			if (memberId.equals(""))
	    			{
	    			showMessage(getString(R.string.station_fav_login_required));
					MemberLogin login = new MemberLogin(this);
					login.showLoginDialog();
	    			}
	    		else
	    			showFavList();
	    	} // Remove from favourites
    		else
    			showFavourites();
	      break;  
	    }
	    case R.id.option_menu_station_settings: {
	    	launchSettings();  
	      break;  
	    } 
	    case R.id.option_menu_station_search: {
	    	showCityZipSearch();
	      break;  
	    } 	    
	    default: {  
	      result = false;  
	    }   
	    }
	    return result;  
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent intent) {
	  super.onActivityResult(requestCode, resultCode, intent);
	  switch (requestCode) {
	  case RESULT_REPORT:
		  if (resultCode != RESULT_CANCELED) {
			  // Only a ReportPrices result equal to RESULT_REPORT (3) forwards its intent to this
			  // screen's caller and closes the screen; other non-cancel codes are ignored.
			  if (resultCode == RESULT_REPORT) {
				  setResult(RESULT_REPORT, intent);
	    		  finish();
			  }
		  }
		  break;
	  case SEARCH_PERFORMED:
		  if (resultCode != RESULT_CANCELED) {
			  // A completed search closes this screen and reports RESULT_OK to the caller.
			  if (resultCode == RESULT_OK) {
				  setResult(RESULT_OK);
	    		  finish();
			  }
		  }
		  break;
	  case FAVOURITE_ADDED:
		  if (resultCode != RESULT_CANCELED) {
			  // A successful add shows the favourite star at once, without refetching the station.
			  if (resultCode == RESULT_OK) {
				  ((ImageView) findViewById(R.id.selected_station_is_fav)).setVisibility(View.VISIBLE);
			  }
		  }
		  break;		  
	  }
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onSearchRequested() {
		showCityZipSearch();
		return true;
	}	
	
	/**
	 * Starts a new worker thread on every call, including reloads from the preference listener;
	 * each run ends in stationHandler, which refills the whole layout.
	 */
	private void loadStation() {
    	// Fire off a thread to do some work that we shouldn't do directly in the UI thread
        StationProgressThread stationThread = new StationProgressThread(stationHandler);
        stationThread.start();
	}
	
	private void loadPhoto() {
		// Uses the medium path of photo 0, so it relies on showStation calling it only when the
		// photo list is non-empty.
		commonThreads.startPhotoProgressThread(photoHandler, ((StationPhotos) stationMessage.getStationPhotos().get(0)).getMediumPath());
	}

	private void loadGallery() {
    	commonThreads.startGalleryProgressThread(galleryHandler, getGalleryUrls());
	}
	
	private String[] getGalleryUrls() {
	  	// One small-size path per photo, in list order; the gallery handler depends on this order
	  	// to map taps to photo indexes.
	  	String[] galleryUrls = new String[stationMessage.getStationPhotos().size()];
	  	for (int i = 0; i < stationMessage.getStationPhotos().size(); i++){
	  		galleryUrls[i] = ((StationPhotos) stationMessage.getStationPhotos().get(i)).getSmallPath();
	  	}
	  	return galleryUrls;		
	}
	
	// Return a formatted URL
	// Queries are concatenated together and encrypted using 3DES
    private String formStationURL() {
    	try {
			// Pipe-joined query fields. For example, station 1234 with member m1 and auth a1 gives
			// "1234|m1|a1|" followed by the current timestamp. This string is then encrypted,
			// Base64-encoded and URL-encoded after "?q=".
			String query = smId + "|" + memberId + "|" + authId + "|" + DateUtils.getTimeStampQueries();
			// The host and path come from string resources, and the request always uses https.
			String actualURL = "https://" + getText(R.string.host).toString() + getText(R.string.station_path).toString() + "?q=";
			actualURL += URLEncoder.encode(FieldEncryption.encode64(FieldEncryption.encryptTripleDES(query)));
			return actualURL;
		} catch (UnsupportedEncodingException e) {
			// Every failure is rethrown unchecked; inside the worker thread it reaches the generic
			// catch and produces the server error message.
			throw new RuntimeException(e);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
	
	// This is what makes the station data happen
    // Its sent off to be parsed by the SAX feed parser and the results extracted into a StationMessage object
	private void parseStationXML(String actualURL) throws SocketTimeoutException {

		// The parser is given the full request URL; a SocketTimeoutException from parse reaches
		// the worker's timeout branch, and stationMessage keeps its previous value if parsing
		// throws.
		StationAndroidSaxFeedParser parser = new StationAndroidSaxFeedParser(actualURL);
		stationMessage = parser.parse();
	}
	
	// Main method for retrieving data from web server
    private void queryStationWebService() throws SocketTimeoutException {
    	// Forms a GET request string using the login preferences
    	getPreferences();
    	String actualURL = formStationURL();
    	parseStationXML(actualURL);
    }
    
    // Change the StationMessage object into a byte array
	private byte[] serializeStationXML() {
	      // Serialises the whole station record for PictureView. A record that cannot be
	      // serialised throws an IOException here, which is rethrown unchecked.
	      ByteArrayOutputStream bos = null; 
	      try { 
	         bos = new ByteArrayOutputStream();
	         ObjectOutput out = new ObjectOutputStream(bos);
	         out.writeObject(stationMessage);
	         out.close();
	         return bos.toByteArray();
	      } 
	      catch(IOException e) {
	         e.printStackTrace();
	         throw new RuntimeException();
	      }
	}
	
	/**
	 * One instance is shared by the price table, every price row and the comments text, so tapping
	 * anywhere in that area opens the price report.
	 */
	private class PricesOnClickListener implements OnClickListener {
		public void onClick(View v) {
    		reportPrices();
		}		
	}	
	
	/**
	 * Keeps a new fix only when ConnectionUtils.isBetterLocation prefers it over the current
	 * myLocation; the other callbacks do nothing.
	 */
	private class MyLocationListener implements LocationListener
	{
		@Override
		public void onLocationChanged(Location loc)
		{
			if (ConnectionUtils.isBetterLocation(loc, myLocation))
				myLocation = loc;
		}

		@Override
		public void onProviderDisabled(String provider)
		{
		}

		@Override
		public void onProviderEnabled(String provider)
		{
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{
		}

	}
	
	// Extract the data from station object and plug it into the layout
	private void showStation() {
        // Get a handle to views on the page
		TextView stationName = (TextView) findViewById(R.id.selected_station_name);
		TextView address = (TextView) findViewById(R.id.selected_station_address);
		TextView city = (TextView) findViewById(R.id.selected_station_city);
		TextView postalCd = (TextView) findViewById(R.id.selected_station_postal_cd);
		TextView phone = (TextView) findViewById(R.id.selected_station_phone);
		ImageView gasLogo = ((ImageView) findViewById(R.id.selected_station_logo));
		ImageView isFav = (ImageView) findViewById(R.id.selected_station_is_fav);
		String crossStreet;
		
		// Set station text
		stationName.setText(stationMessage.getStationName());
  		// The connector word joins the address and cross street: "Main St near Oak Ave" when the
  		// station is not at an intersection, "Main St & Oak Ave" when it is.
  		if (stationMessage.isNotIntersection()) { 
  			crossStreet = "near"; 
  		} else { 
  			crossStreet = "&"; 
  		}
		address.setText(stationMessage.getAddress() + " " + crossStreet + " " + stationMessage.getCrossStreet());
		city.setText(stationMessage.getCity() + ", " + stationMessage.getState());
		postalCd.setText(stationMessage.getPostalCd());
		// Made visible even if onCreate hid it because the zip extra was null.
		postalCd.setVisibility(View.VISIBLE);

	    // The phone line stays hidden unless the number is non-empty; tapping it opens the dialer
	    // with the number filled in.
	    if (!"".equals(stationMessage.getPhone())){
	    	phone.setVisibility(View.VISIBLE);
	    	phone.setText("Phone: " + stationMessage.getPhone());
	    	phone.setOnClickListener(new OnClickListener() {				
	    		public void onClick(View v) {
	    			showPhoneCall(stationMessage.getPhone());
	    		}
	    	});	    	
	    }
	    // A value of 1 shows the star, and any other value hides it.
	    if (stationMessage.isIsFav() == 1) // Checking to see if the station is marked as a favourite
	    	isFav.setVisibility(View.VISIBLE);
	    else
	    	isFav.setVisibility(View.GONE);
	    
	    checkFuelPrices();
	    checkAmenities();
	    checkComments();
        
        // Get the station logo but this may fail in some cases where there is a missing icon
        // so just let it error out and skip over
        try {
        	// The logo lookup runs again with the server's station name and overrides the one
        	// chosen from the intent extra; failures are ignored in the same way.
        	Field f = R.drawable.class.getField("logo_" + stationMessage.getStationName().toLowerCase().replaceAll(" ", "").replaceAll("-", "").replaceAll("'", ""));
        	gasLogo.setImageDrawable(res.getDrawable(f.getInt(null)));
        } catch(Exception e) {
        }	    
        
        // With at least one photo, the main photo and the gallery download in parallel, each
        // reporting to its own handler.
        if (stationMessage.getStationPhotos().size()>0) {
    		((TextView) findViewById(R.id.selected_station_gallery_loading)).setVisibility(View.VISIBLE);
    		((TextView) findViewById(R.id.selected_station_photo_collection_title)).setVisibility(View.VISIBLE);
        	loadPhoto();
   			loadGallery();
        }
        else
        {
			setPhotoNoAvailable();
        }
        
        // Attached after the data is shown so that taps go to reportPrices only once
        // stationMessage exists.
        PricesOnClickListener pricesOnClickListener = new PricesOnClickListener();
        ((TableLayout) findViewById(R.id.selected_station_price_table)).setOnClickListener(pricesOnClickListener);
        ((TableRow) findViewById(R.id.selected_station_regular_price_row)).setOnClickListener(pricesOnClickListener);
        ((TableRow) findViewById(R.id.selected_station_midgrade_price_row)).setOnClickListener(pricesOnClickListener);
        ((TableRow) findViewById(R.id.selected_station_premium_price_row)).setOnClickListener(pricesOnClickListener);
        ((TableRow) findViewById(R.id.selected_station_diesel_price_row)).setOnClickListener(pricesOnClickListener);
        ((TextView) findViewById(R.id.selected_station_price_comments)).setOnClickListener(pricesOnClickListener);
	}
	
	// Show fuel prices
	// This has special cases for no price data so we can style it accordingly.
	// Centers the title text where there are no values
	private void checkFuelPrices() {
		// For each grade, a non-zero price shows the rounded value, the reporting member and the
		// age of the report. A zero price shows the "no prices" text centred across the row and
		// hides the member and time views.
		int roundCents;
		if (stationMessage.getCountry().equals("USA")) {
			roundCents = 2; }
		else { // Otherwise round to 1 decimal
			roundCents = 1; }
		
	    TextView regularPrice = ((TextView) findViewById(R.id.selected_station_regular_price_reported));
	    TextView midgradePrice = ((TextView) findViewById(R.id.selected_station_midgrade_price_reported));
	    TextView premiumPrice = ((TextView) findViewById(R.id.selected_station_premium_price_reported));
	    TextView dieselPrice = ((TextView) findViewById(R.id.selected_station_diesel_price_reported));
	    if (stationMessage.getRegPrice() != 0) {
	    	regularPrice.setText(String.valueOf((new BigDecimal(stationMessage.getRegPrice())).setScale(roundCents,BigDecimal.ROUND_HALF_UP)));

		    TextView regularUserName = (TextView) findViewById(R.id.selected_station_regular_price_user);
	    	regularUserName.setText(stationMessage.getRegMemberId());
	    	Date date = DateUtils.toDateFormat(stationMessage.getRegTimeSpotted());
	    	((TextView) findViewById(R.id.selected_station_regular_price_time)).setText(DateUtils.compareDateToNow(date, stationMessage.getTimeOffset()));
	    	} 
	    else {
	    	regularPrice.setText(getString(R.string.station_no_prices));
	    	regularPrice.setGravity(Gravity.CENTER_HORIZONTAL );
	    	TableRow.LayoutParams regularLayoutParams = (TableRow.LayoutParams) regularPrice.getLayoutParams();
	    	// Widening the cell to fill the row lets the centred "no prices" text span the whole
	    	// row instead of one column.
	    	regularLayoutParams.width = LayoutParams.FILL_PARENT;
	    	regularPrice.setLayoutParams(regularLayoutParams);
	    	TextView regularUserName = (TextView) findViewById(R.id.selected_station_regular_price_user);
	    	regularUserName.setVisibility(View.GONE);
	    	TextView regularTimeSpotted = (TextView) findViewById(R.id.selected_station_regular_price_time);
	    	regularTimeSpotted.setVisibility(View.GONE);
	    }
	    if (stationMessage.getMidPrice() != 0) {
	    	midgradePrice.setText(String.valueOf((new BigDecimal(stationMessage.getMidPrice())).setScale(roundCents,BigDecimal.ROUND_HALF_UP)));
	    	TextView midgradeUserName = (TextView) findViewById(R.id.selected_station_midgrade_price_user);
		    midgradeUserName.setText(stationMessage.getMidMemberId());
	    	Date date = DateUtils.toDateFormat(stationMessage.getMidTimeSpotted());	    	
	    	((TextView) findViewById(R.id.selected_station_midgrade_price_time)).setText(DateUtils.compareDateToNow(date, stationMessage.getTimeOffset()));	    	
	    	} 
	    else {
	    	midgradePrice.setText(getString(R.string.station_no_prices));
	    	midgradePrice.setGravity(Gravity.CENTER_HORIZONTAL );
	    	TableRow.LayoutParams midgradeLayoutParams = (TableRow.LayoutParams) midgradePrice.getLayoutParams();
	    	midgradeLayoutParams.width = LayoutParams.FILL_PARENT;
	    	midgradePrice.setLayoutParams(midgradeLayoutParams);
	    	// Missing prices are drawn in grey with the default typeface.
	    	midgradePrice.setTextColor(res.getColor(R.color.gray_text));
	    	midgradePrice.setTypeface(Typeface.DEFAULT);
	    	TextView midgradeUserName = (TextView) findViewById(R.id.selected_station_midgrade_price_user);
	    	midgradeUserName.setVisibility(View.GONE);
	    	TextView midgradeTimeSpotted = (TextView) findViewById(R.id.selected_station_midgrade_price_time);
	    	midgradeTimeSpotted.setVisibility(View.GONE);
	    } 
	    if (stationMessage.getPremPrice() != 0) {
	    	premiumPrice.setText(String.valueOf((new BigDecimal(stationMessage.getPremPrice())).setScale(roundCents,BigDecimal.ROUND_HALF_UP)));
		    TextView premiumUserName = (TextView) findViewById(R.id.selected_station_premium_price_user);
		    premiumUserName.setText(stationMessage.getPremMemberId());
	    	Date date = DateUtils.toDateFormat(stationMessage.getPremTimeSpotted());
	    	((TextView) findViewById(R.id.selected_station_premium_price_time)).setText(DateUtils.compareDateToNow(date, stationMessage.getTimeOffset()));
	    } 
	    else {
	    	premiumPrice.setText(getString(R.string.station_no_prices));
	    	premiumPrice.setGravity(Gravity.CENTER_HORIZONTAL );
	    	TableRow.LayoutParams premiumLayoutParams = (TableRow.LayoutParams) premiumPrice.getLayoutParams();
	    	premiumLayoutParams.width = LayoutParams.FILL_PARENT;
	    	premiumPrice.setLayoutParams(premiumLayoutParams);
	    	premiumPrice.setTextColor(res.getColor(R.color.gray_text));
	    	premiumPrice.setTypeface(Typeface.DEFAULT);
	    	TextView premiumUserName = (TextView) findViewById(R.id.selected_station_premium_price_user);
	    	premiumUserName.setVisibility(View.GONE);
	    	TextView premiumTimeSpotted = (TextView) findViewById(R.id.selected_station_premium_price_time);
	    	premiumTimeSpotted.setVisibility(View.GONE);
	    } 
	    if (stationMessage.getDieselPrice() != 0) {
	    	dieselPrice.setText(String.valueOf((new BigDecimal(stationMessage.getDieselPrice())).setScale(roundCents,BigDecimal.ROUND_HALF_UP)));	
		    TextView dieselUserName = (TextView) findViewById(R.id.selected_station_diesel_price_user);
		    dieselUserName.setText(stationMessage.getDieselMemberId());
	    	Date date = DateUtils.toDateFormat(stationMessage.getDieselTimeSpotted());	    	
	    	((TextView) findViewById(R.id.selected_station_diesel_price_time)).setText(DateUtils.compareDateToNow(date, stationMessage.getTimeOffset()));
	    } 
	    else {
	    	dieselPrice.setText(getString(R.string.station_no_prices));
	    	dieselPrice.setGravity(Gravity.CENTER_HORIZONTAL );
	    	TableRow.LayoutParams dieselLayoutParams = (TableRow.LayoutParams) dieselPrice.getLayoutParams();
	    	dieselLayoutParams.width = LayoutParams.FILL_PARENT;
	    	dieselPrice.setLayoutParams(dieselLayoutParams);
	    	dieselPrice.setTextColor(res.getColor(R.color.gray_text));
	    	dieselPrice.setTypeface(Typeface.DEFAULT);
	    	TextView dieselUserName = (TextView) findViewById(R.id.selected_station_diesel_price_user);
	    	dieselUserName.setVisibility(View.GONE);
	    	TextView dieselTimeSpotted = (TextView) findViewById(R.id.selected_station_diesel_price_time);
	    	dieselTimeSpotted.setVisibility(View.GONE);	    	
	    }
   }
    
    // This method builds up a table on the fly
    // 3 slots per row but no more than that
    // This is inflated with a special layout that was designed with icons
    // and stored at "res/layout/amenity"
    private void checkAmenities() {
    	// Lays out the amenities three per row. The counter runs from 1 to 3: a new TableRow is
    	// added at 1 and the counter resets after 3. For example, five amenities give a row of
    	// three and then a row of two. The order of the checks sets the display order.
    	int amenitiesCounter = 0;
    	LayoutInflater vi;
    	RelativeLayout amenity;
		TableLayout layoutAmenities = (TableLayout) findViewById(R.id.selected_station_layout_ammenities);    	
    	// Clearing first lets a reload after a member change rebuild the table without duplicate
    	// rows.
    	layoutAmenities.removeAllViews();
    	layoutAmenities.setShrinkAllColumns(true);
    	layoutAmenities.setStretchAllColumns(true);
    	vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// This initial row is never added to the table; the first amenity replaces it because the
    	// counter starts at 0.
    	TableRow tr = new TableRow(this);
    	ImageView icon;
    	
    	// Regular Unleaded
    	if (stationMessage.hasRegularGas()) {
    		amenitiesCounter++;
    		if (amenitiesCounter ==1){
    			tr = new TableRow(this);
    			layoutAmenities.addView(tr);
    		};
    		// Inflated without a parent; the TableRow becomes its parent through addView.
    		amenity = (RelativeLayout) vi.inflate(R.layout.amenity, null);
    		icon = (ImageView) amenity.findViewById(R.id.amenity_icon);
   	        icon.setImageDrawable(res.getDrawable(R.drawable.regular_gas));
   	     	((TextView) amenity.findViewById(R.id.amenity_legend)).setText("Regular Gas");
    		tr.addView(amenity);
    		if (amenitiesCounter ==3) 
    			amenitiesCounter = 0;
    	}
    	// Midgrade Unleaded
    	if (stationMessage.hasMidgradeGas()) {
    		amenitiesCounter++;
    		if (amenitiesCounter ==1) {
    			tr = new TableRow(this);
    			layoutAmenities.addView(tr);
    		}
    		amenity = (RelativeLayout) vi.inflate(R.layout.amenity, null);
    		icon = (ImageView) amenity.findViewById(R.id.amenity_icon);
   	        icon.setImageDrawable(res.getDrawable(R.drawable.midgrade_gas));
   	     	((TextView) amenity.findViewById(R.id.amenity_legend)).setText("Midgrade Gas");
    		tr.addView(amenity);
    		if (amenitiesCounter ==3) 
    			amenitiesCounter = 0;    		
		} 
    	// Premium Unleaded
    	if (stationMessage.hasPremiumGas()) {
    		amenitiesCounter++;
    		if (amenitiesCounter ==1) {
    			tr = new TableRow(this);
    			layoutAmenities.addView(tr);
    		}
    		amenity = (RelativeLayout) vi.inflate(R.layout.amenity, null);
    		icon = (ImageView) amenity.findViewById(R.id.amenity_icon);
   	        icon.setImageDrawable(res.getDrawable(R.drawable.premium_gas));
   	     	((TextView) amenity.findViewById(R.id.amenity_legend)).setText("Premium Gas");
    		tr.addView(amenity);
    		if (amenitiesCounter ==3) 
    			amenitiesCounter = 0;    		
    	}    	
    	// Diesel
    	if (stationMessage.hasDiesel()) {
    		amenitiesCounter++;
    		if (amenitiesCounter ==1) {
    			tr = new TableRow(this);
    			layoutAmenities.addView(tr);
    		}
    		amenity = (RelativeLayout) vi.inflate(R.layout.amenity, null);
    		icon = (ImageView) amenity.findViewById(R.id.amenity_icon);
   	        icon.setImageDrawable(res.getDrawable(R.drawable.diesel));
   	     	((TextView) amenity.findViewById(R.id.amenity_legend)).setText("Diesel");   		
    		tr.addView(amenity);
    		if (amenitiesCounter ==3) 
    			amenitiesCounter = 0;    		    		
    	}   	
  
    	// E85
    	if (stationMessage.hasE85()) {
    		amenitiesCounter++;
    		if (amenitiesCounter ==1) {
    			tr = new TableRow(this);
    			layoutAmenities.addView(tr);
    		}
    		amenity = (RelativeLayout) vi.inflate(R.layout.amenity, null);
    		icon = (ImageView) amenity.findViewById(R.id.amenity_icon);
   	        icon.setImageDrawable(res.getDrawable(R.drawable.e85));
   	     	((TextView) amenity.findViewById(R.id.amenity_legend)).setText("Ethanol E85");
    		tr.addView(amenity);
    		if (amenitiesCounter ==3) 
    			amenitiesCounter = 0;    		    		
    	}   	
    	
    	// Propane
    	if (stationMessage.hasPropane()) {
    		amenitiesCounter++;
    		if (amenitiesCounter ==1) {
    			tr = new TableRow(this);
    			layoutAmenities.addView(tr);
    		}
    		amenity = (RelativeLayout) vi.inflate(R.layout.amenity, null);
    		icon = (ImageView) amenity.findViewById(R.id.amenity_icon);
   	        icon.setImageDrawable(res.getDrawable(R.drawable.propane));
   	     	((TextView) amenity.findViewById(R.id.amenity_legend)).setText("Propane");
    		tr.addView(amenity);
    		if (amenitiesCounter ==3) 
    			amenitiesCounter = 0;    		    		
    	}    	
    	
    	// Convenience Store
    	if (stationMessage.hasCStore()) {
    		amenitiesCounter++;
    		if (amenitiesCounter ==1) {
    			tr = new TableRow(this);
    			layoutAmenities.addView(tr);
    		}
    		amenity = (RelativeLayout) vi.inflate(R.layout.amenity, null);
    		icon = (ImageView) amenity.findViewById(R.id.amenity_icon);
   	        icon.setImageDrawable(res.getDrawable(R.drawable.c_store));
   	     	((TextView) amenity.findViewById(R.id.amenity_legend)).setText("Convenience Store");
    		tr.addView(amenity);
    		if (amenitiesCounter ==3) 
    			amenitiesCounter = 0;    		    		
    	}   	
    	// Service Station
    	if (stationMessage.hasServiceStation()) {
    		amenitiesCounter++;
    		if (amenitiesCounter ==1) {
    			tr = new TableRow(this);
    			layoutAmenities.addView(tr);
    		}
    		amenity = (RelativeLayout) vi.inflate(R.layout.amenity, null);
    		icon = (ImageView) amenity.findViewById(R.id.amenity_icon);
   	        icon.setImageDrawable(res.getDrawable(R.drawable.service_station));
   	     	((TextView) amenity.findViewById(R.id.amenity_legend)).setText("Service Station");
    		tr.addView(amenity);
    		if (amenitiesCounter ==3) 
    			amenitiesCounter = 0;    		    		
    	}  
    	
    	// Pay At Pump
    	if (stationMessage.hasPayAtPump()) {
    		amenitiesCounter++;
    		if (amenitiesCounter ==1) {
    			tr = new TableRow(this);
    			layoutAmenities.addView(tr);
    		}
    		amenity = (RelativeLayout) vi.inflate(R.layout.amenity, null);
    		icon = (ImageView) amenity.findViewById(R.id.amenity_icon);
   	        icon.setImageDrawable(res.getDrawable(R.drawable.pay_at_pump));
   	     	((TextView) amenity.findViewById(R.id.amenity_legend)).setText("Pay At Pump");
    		tr.addView(amenity);
    		if (amenitiesCounter ==3) 
    			amenitiesCounter = 0;    		    		
    	}  

    	// Restaurant
    	if (stationMessage.hasRestaurant()) {
    		amenitiesCounter++;
    		if (amenitiesCounter ==1) {
    			tr = new TableRow(this);
    			layoutAmenities.addView(tr);
    		}
    		amenity = (RelativeLayout) vi.inflate(R.layout.amenity, null);
    		icon = (ImageView) amenity.findViewById(R.id.amenity_icon);
   	        icon.setImageDrawable(res.getDrawable(R.drawable.restaurant));
   	     	((TextView) amenity.findViewById(R.id.amenity_legend)).setText("Restaurant");
    		tr.addView(amenity);
    		if (amenitiesCounter ==3) 
    			amenitiesCounter = 0;    		    		
    	} 
    	
       	// Restrooms
    	if (stationMessage.hasRestrooms()) {
    		amenitiesCounter++;
    		if (amenitiesCounter ==1) {
    			tr = new TableRow(this);
    			layoutAmenities.addView(tr);
    		}
    		amenity = (RelativeLayout) vi.inflate(R.layout.amenity, null);
    		icon = (ImageView) amenity.findViewById(R.id.amenity_icon);
   	        icon.setImageDrawable(res.getDrawable(R.drawable.restrooms));
   	     	((TextView) amenity.findViewById(R.id.amenity_legend)).setText("Restrooms");
    		tr.addView(amenity);
    		if (amenitiesCounter ==3) 
    			amenitiesCounter = 0;    		    		
    	}
    	
       	// Air Hose
    	if (stationMessage.hasAir()) {
    		amenitiesCounter++;
    		if (amenitiesCounter ==1) {
    			tr = new TableRow(this);
    			layoutAmenities.addView(tr);
    		}
    		amenity = (RelativeLayout) vi.inflate(R.layout.amenity, null);
    		icon = (ImageView) amenity.findViewById(R.id.amenity_icon);
   	        icon.setImageDrawable(res.getDrawable(R.drawable.air));
   	     	((TextView) amenity.findViewById(R.id.amenity_legend)).setText("Air Hose");
    		tr.addView(amenity);
    		if (amenitiesCounter ==3) 
    			amenitiesCounter = 0;    		    		
    	} 
    	
    	// Payphone
    	if (stationMessage.hasPayphone()) {
    		amenitiesCounter++;
    		if (amenitiesCounter ==1) {
    			tr = new TableRow(this);
    			layoutAmenities.addView(tr);
    		}
    		amenity = (RelativeLayout) vi.inflate(R.layout.amenity, null);
    		icon = (ImageView) amenity.findViewById(R.id.amenity_icon);
   	        icon.setImageDrawable(res.getDrawable(R.drawable.payphone));
   	     	((TextView) amenity.findViewById(R.id.amenity_legend)).setText("Payphone");
    		tr.addView(amenity);
    		if (amenitiesCounter ==3) 
    			amenitiesCounter = 0;    		    		
    	}
    	
       	// ATM
    	if (stationMessage.hasAtm()) {
    		amenitiesCounter++;
    		if (amenitiesCounter ==1) {
    			tr = new TableRow(this);
    			layoutAmenities.addView(tr);
    		}
    		amenity = (RelativeLayout) vi.inflate(R.layout.amenity, null);
    		icon = (ImageView) amenity.findViewById(R.id.amenity_icon);
   	        icon.setImageDrawable(res.getDrawable(R.drawable.atm));
   	     	((TextView) amenity.findViewById(R.id.amenity_legend)).setText("ATM/Bank Machine");
    		tr.addView(amenity);
    		if (amenitiesCounter ==3) 
    			amenitiesCounter = 0;    		    		
    	}
    	
       	// Open 24/7
    	if (stationMessage.hasOpen247()) {
    		amenitiesCounter++;
    		if (amenitiesCounter ==1) {
    			tr = new TableRow(this);
    			layoutAmenities.addView(tr);
    		}
    		amenity = (RelativeLayout) vi.inflate(R.layout.amenity, null);
    		icon = (ImageView) amenity.findViewById(R.id.amenity_icon);
   	        icon.setImageDrawable(res.getDrawable(R.drawable.open_247));
   	     	((TextView) amenity.findViewById(R.id.amenity_legend)).setText("Open 24/7");
    		tr.addView(amenity);
    		if (amenitiesCounter ==3) 
    			amenitiesCounter = 0;    		    		
    	}
    	
       	// Truck Stop
    	if (stationMessage.hasTruckStop()) {
    		amenitiesCounter++;
    		if (amenitiesCounter ==1) {
    			tr = new TableRow(this);
    			layoutAmenities.addView(tr);
    		}
    		amenity = (RelativeLayout) vi.inflate(R.layout.amenity, null);
    		icon = (ImageView) amenity.findViewById(R.id.amenity_icon);
   	        icon.setImageDrawable(res.getDrawable(R.drawable.truckstop));
   	     	((TextView) amenity.findViewById(R.id.amenity_legend)).setText("Truck Stop");
    		tr.addView(amenity);
    		if (amenitiesCounter ==3) 
    			amenitiesCounter = 0;    		    		
    	}
    	
       	// Car Wash
    	if (stationMessage.hasCarWash()) {
    		amenitiesCounter++;
    		if (amenitiesCounter ==1) {
    			tr = new TableRow(this);
    			layoutAmenities.addView(tr);
    		}
    		amenity = (RelativeLayout) vi.inflate(R.layout.amenity, null);
    		icon = (ImageView) amenity.findViewById(R.id.amenity_icon);
   	        icon.setImageDrawable(res.getDrawable(R.drawable.carwash));
   	     	((TextView) amenity.findViewById(R.id.amenity_legend)).setText("Car Wash");
    		// Car wash is the last entry, so the counter is not reset after it.
    		tr.addView(amenity);
    	}    	
    	// No amenity rows means the station has no listed features, so a centred message takes the
    	// table's place.
    	if (layoutAmenities.getChildCount() == 0) {
    		TextView noFeatures = new TextView(this);
    		noFeatures.setText(res.getString(R.string.station_no_features));
    		noFeatures.setTextColor(res.getColor(R.color.black));
    		noFeatures.setTextSize(16);
    		noFeatures.setGravity(Gravity.CENTER_HORIZONTAL );
    		layoutAmenities.addView(noFeatures);
    	}
    }
    
    // Combines the distinct price comments into one comments box
    private void checkComments() {
    	// Builds one comment block from the four grades. Each comment is added only if it is
    	// non-empty and differs from the earlier grades' comments, joined by newlines. Regular
    	// "A", midgrade "A", premium "B" and an empty diesel comment give "A\nB".
    	String regComments = stationMessage.getRegComments();
    	String midComments = stationMessage.getMidComments();
    	String premComments = stationMessage.getPremComments();
    	String dieselComments = stationMessage.getDieselComments();
    	String totalComments = "";
    	
    	TextView comments = (TextView) findViewById(R.id.selected_station_price_comments);
    	if (!regComments.equals(""))
    		totalComments = regComments;
    	if (!midComments.equals("") && ( !midComments.equals(regComments)))
        	totalComments = totalComments.concat("\n" + midComments);
    	if (!premComments.equals("") && ( !premComments.equals(regComments) && !premComments.equals(midComments)))
        	totalComments = totalComments.concat("\n" + premComments);    	
    	if (!dieselComments.equals("") && (!dieselComments.equals(regComments) && !dieselComments.equals(midComments) && !dieselComments.equals(premComments)))
        	totalComments = totalComments.concat("\n" + dieselComments);
    	
    	if (!totalComments.equals("")) { // At least one comment exists, otherwise hide the section
    		comments.setText(totalComments);
    	} else {
    		comments.setVisibility(View.GONE);
    	}
    }
    
    // Make sure the user is logged in before uploading their photo
    private void checkIsMember() {
   	// Re-reads preferences so that a login completed in the dialog is seen. An empty memberId
   	// shows the login prompt and dialog; otherwise the photo upload dialog opens.
   	getPreferences();
   	if (memberId.equals("")) // Check to see if they are a member
		{
		showMessage(getString(R.string.station_login_required));
		MemberLogin login = new MemberLogin(this);
		login.showLoginDialog();
		}
   	else
   		showCameraDialog(); // Launch the photo dialog
    }

    // Display a placeholder image when no photo is available
    private void setPhotoNoAvailable() {
		// Placeholder shown when the station has no photos or a load failed; tapping it leads into
		// the same member check as the upload button.
		ImageView picture = (ImageView) findViewById(R.id.selected_station_picture);
		((ProgressBar) findViewById(R.id.selected_station_picture_loading_progress)).setVisibility(View.GONE);
		picture.setImageDrawable(res.getDrawable(R.drawable.no_station_photos));
		((TextView) findViewById(R.id.selected_station_picture_upload_label)).setVisibility(View.VISIBLE);
		picture.setVisibility(View.VISIBLE);
		picture.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				checkIsMember();
			}
		});
    }
    
    /**
     * Shows the given text, while the overload below shows userMessage as set by the worker
     * thread.
     */
    private void showMessage(String message) {
    	CustomToast toast = new CustomToast(this, message, Toast.LENGTH_LONG);
    	toast.show();
    }   
    
    private void showMessage() {
    	CustomToast toast = new CustomToast(this, userMessage, Toast.LENGTH_LONG);
    	toast.show();
    }
    
	/**
	 * Called from the worker thread just before it posts a false result, so the handler's
	 * showMessage reads the new text.
	 */
	private void setMessage(String msg) {
		userMessage = msg;
	}
    
    /**
     * Each missing key defaults to an empty string, which the member checks read as "not logged
     * in".
     */
    private void getPreferences() {
    	// Get member id, fuel type and auth id from user preferences
    	memberId = prefs.getString("member_id", "");
    	fuelPreference = prefs.getString("fuelPreference", "");
    	authId = prefs.getString("auth_id", "");
    }
    
	// Get self GPS location, waiting up to 5 seconds for a fix
	private GeoPoint getSelfLocation() {
		// Registers a listener on the best enabled provider, then polls the last known GPS and
		// network fixes for up to 5 seconds until this.myLocation is set, with the calling thread
		// waiting throughout. It prefers the best provider's last fix and falls back to the field.
		GeoPoint myLocation;
		LocationManager locationManager = null;
		LocationListener locationListener = null;
    	try {
    	// Acquire a reference to the system Location Manager
    	locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
    	locationListener = new MyLocationListener();
    	Criteria criteria = new Criteria();
    	String bestProvider = locationManager.getBestProvider(criteria,true);
    	// Register the listener with the Location Manager to receive location updates
    	locationManager.requestLocationUpdates(bestProvider, 10002, 333, locationListener);
    	
	    // Five-second deadline; if this.myLocation is already set from an earlier call, the loop
	    // body never runs.
	    long stop= System.currentTimeMillis() + (5000);
	    while (this.myLocation == null && stop > System.currentTimeMillis())
	    {
	    	// An exception while reading the GPS fix is ignored so that the network provider is
	    	// still tried in the same pass.
	    	try
	    	{
		        Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		        if(gps != null && ConnectionUtils.isBetterLocation(gps, this.myLocation))
		            this.myLocation = gps;
	    	}
	    	catch(Exception ex) {}
	    	
	        Location network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	        if(network != null && ConnectionUtils.isBetterLocation(network, this.myLocation))
	            this.myLocation = network;
	    }
    	
    	Location mapLocation = locationManager.getLastKnownLocation(bestProvider);
    	if (mapLocation == null)
    		mapLocation = this.myLocation;
    	// Converts degrees to integer microdegrees as GeoPoint needs: a latitude of 40.7128
    	// becomes 40712800.
    	myLocation = new GeoPoint((int) (mapLocation.getLatitude()*1E6), (int) (mapLocation.getLongitude()*1E6)); // get the location in geopoints to avoid confusion
    	
    	}
		
	catch (Throwable e) {
    	// Any failure, including no provider or no fix at all, yields (0, 0), which showStationMap
    	// treats as "no location".
    	myLocation = new GeoPoint(0, 0);
	}
	finally {
		// The listener is removed on every path so updates stop once the method returns.
		if (locationManager != null && locationListener != null)
			locationManager.removeUpdates(locationListener);
	}
	return myLocation;
	}
	
	/**
	 * Returns the text currently shown in the preferred grade's price cell, which may be the "no
	 * prices" string; it is empty when the preference matches no fuelValues entry.
	 */
	private String getPrice() {
		String price = "";
	    if (fuelPreference.equals(res.getStringArray(R.array.fuelValues)[0])) { // Regular
	    	price = ((TextView) findViewById(R.id.selected_station_regular_price_reported)).getText().toString();
	    } else if (fuelPreference.equals(res.getStringArray(R.array.fuelValues)[1])) { // Mid
	    	price = ((TextView) findViewById(R.id.selected_station_midgrade_price_reported)).getText().toString();
	    } else if (fuelPreference.equals(res.getStringArray(R.array.fuelValues)[2])) { // Premium
	    	price = ((TextView) findViewById(R.id.selected_station_premium_price_reported)).getText().toString();
	    } else if (fuelPreference.equals(res.getStringArray(R.array.fuelValues)[3])) { // Diesel
	    	price = ((TextView) findViewById(R.id.selected_station_diesel_price_reported)).getText().toString();
	    }
	    return price;
	}
	
	/**
	 * Returns the raw spotted time for the preferred grade, matched against the individual grade
	 * string resources; it is empty when none match.
	 */
	private String getTimeSpotted() {
		String timeSpotted = "";
		if (fuelPreference.equals(this.getText(R.string.regular_type).toString())) { // Regular
			timeSpotted = stationMessage.getRegTimeSpotted();
	    } else if (fuelPreference.equals(this.getText(R.string.midgrade_type).toString())) { // Mid
	    	timeSpotted = stationMessage.getMidTimeSpotted();
	    } else if (fuelPreference.equals(this.getText(R.string.premium_type).toString())) { // Premium
	    	timeSpotted = stationMessage.getPremTimeSpotted();
	    } else if (fuelPreference.equals(this.getText(R.string.diesel_type).toString())) { // Diesel
	    	timeSpotted = stationMessage.getDieselTimeSpotted();
	    } 
		return timeSpotted;
	}
    
    private void launchSettings(){
    	Intent i = new Intent (this, Settings.class);
 		startActivity(i);   	
    }

	/**
	 * Passes the station's identity and coordinates to the add-favourite screen; a RESULT_OK reply
	 * shows the favourite star in onActivityResult.
	 */
	private void showFavList(){
		Intent i = new Intent (this, FavAddStation.class);
		i.putExtra("sm_id", stationMessage.getStationId());
		i.putExtra("station_nm", stationMessage.getStationName());
		i.putExtra("city", stationMessage.getCity());
		i.putExtra("station address", stationMessage.getAddress());		
		i.putExtra("center latitude", stationMessage.getLatitude());
		i.putExtra("center longitude", stationMessage.getLongitude());      	
		startActivityForResult(i, FAVOURITE_ADDED);
	}
	
    private void showCameraDialog(){
    	Intent i = new Intent(this, PhotoDialog.class);
  		i.putExtra("sm_id", stationMessage.getStationId());
  		i.putExtra("station_nm", stationMessage.getStationName());
  		startActivity(i);
    }
    
	/**
	 * ACTION_DIAL opens the dialer with the number filled in and does not place the call.
	 */
	private void showPhoneCall(String phone) {		
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phone));
		startActivity(intent);
	}	
	
	/**
	 * Gets the device location, converts it back to degrees (microdegrees divided by 1,000,000, so
	 * 40712800 becomes 40.7128) and passes it, with every grade's price and spotted time, to
	 * ReportPrices under request code RESULT_REPORT.
	 */
	private void reportPrices() {		
		GeoPoint myLocation = getSelfLocation();
		double myLat, myLong;
		if (myLocation == null) {
			myLat = 0;
			myLong = 0; }
		else {
			myLat = (double)myLocation.getLatitudeE6()/1000000;
			myLong = (double)myLocation.getLongitudeE6()/1000000; }
		
		Intent i = new Intent(this, ReportPrices.class);
		i.putExtra("sm_id", smId);
		i.putExtra("station_nm", stationMessage.getStationName());
		i.putExtra("currency", stationMessage.getCountry());
		i.putExtra("my latitude", myLat);
		i.putExtra("my longitude", myLong);
		i.putExtra("time offset", stationMessage.getTimeOffset());
			
		i.putExtra("fuel regular", stationMessage.getRegPrice());
		i.putExtra("time spotted regular", stationMessage.getRegTimeSpotted());
		i.putExtra("fuel midgrade", stationMessage.getMidPrice());
		i.putExtra("time spotted midgrade", stationMessage.getMidTimeSpotted());
		i.putExtra("fuel premium", stationMessage.getPremPrice());
		i.putExtra("time spotted premium", stationMessage.getPremTimeSpotted());
		i.putExtra("fuel diesel", stationMessage.getDieselPrice());
		i.putExtra("time spotted diesel", stationMessage.getDieselTimeSpotted());	
				
		startActivityForResult(i, RESULT_REPORT);
	}
	
	/**
	 * With a non-zero latitude and longitude, it opens directions from the device position to the
	 * station. Otherwise it shows the GPS error toast and falls back to the in-app map centred on
	 * the station.
	 */
	private void showStationMap() {
		GeoPoint myLocation = getSelfLocation();
		if (myLocation.getLatitudeE6() !=0 && myLocation.getLongitudeE6() !=0) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
			Uri.parse("http://maps.google.com/maps?saddr=" + (double)myLocation.getLatitudeE6()/1000000 + "," + (double)myLocation.getLongitudeE6()/1000000 + "&daddr=" + stationMessage.getLatitude() + "," + stationMessage.getLongitude()));
			startActivity(intent);
		}
		else
			{
			showMessage(getString(R.string.station_gps_error));
			showStationOnMap();
			}
	}
	private void showStationOnMap()	{	
		Intent i = new Intent(this, MapDialog.class);
		// Pass the coordinates to the map to center it
		i.putExtra("center latitude", (int) (stationMessage.getLatitude() * 1E6));
		i.putExtra("center longitude", (int) (stationMessage.getLongitude() * 1E6));
		i.putExtra("station_nm", stationMessage.getStationName());
		i.putExtra("station address", stationMessage.getAddress() + " & " + stationMessage.getCrossStreet());
		i.putExtra("city", stationMessage.getCity());
		
		// The price and time shown on the map come from the user's preferred grade through
		// getPrice and getTimeSpotted.
		i.putExtra("price", getPrice());
		i.putExtra("time spotted", getTimeSpotted());
		startActivity(i);		
	}
	
	private void showFavourites(){
		Intent i = new Intent(this, Favourites.class);
		startActivity(i);
	}	
	
	private void showCityZipSearch(){
			Intent i = new Intent(this, SearchBar.class);
			startActivityForResult(i, SEARCH_PERFORMED);
	}
	
	private void showPhoto(int position) {
		Intent i = new Intent(this, PictureView.class);
		// PictureView receives the whole serialised station record plus the index of the photo to
		// show first.
		i.putExtra("station photos", serializeStationXML());
		i.putExtra("station photos position", position);
		startActivity(i);
    }
	
	/**
	 * Other preference keys are ignored; only a member id change refetches the station.
	 */
	private class MyPreferenceListener implements OnSharedPreferenceChangeListener {
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			if (key.equals("member_id"))
				loadStation();
		}
	}

	/**
	 * Runs the network fetch off the UI thread. Being offline, a socket timeout and any other
	 * exception each set their own message and a false result. The finally block always posts the
	 * bundle, so stationHandler hears back from every run.
	 */
	private class StationProgressThread extends Thread {
		Handler mHandler;
		
		// Constructor with an argument to receive messages
		StationProgressThread(Handler h) {
			mHandler = h;
		}
		
		@Override
		public void run() {
			boolean result;
			
			// Generate a message that will be sent back to the parent thread
			Message msg = mHandler.obtainMessage();
			Bundle b = new Bundle();
   		 	try {
				if (!checkConnection()) {
					setMessage(getString(R.string.internet_error));
					result = false;
					b.putBoolean("result", result);
				}
				else {
					queryStationWebService();
					result = true;
					b.putBoolean("result", result);
				}
			} catch (SocketTimeoutException e) {
				result = false;
				b.putBoolean("result", result);
				setMessage(getString(R.string.timeout_error));
			} catch (Exception e) {
				setMessage(getString(R.string.server_error));
				result = false;
				b.putBoolean("result", result);
			}
			finally {
				// Send the result of the operation back to the parent
				msg.setData(b);
				mHandler.sendMessage(msg);
			}
		}
	}	
	
	/**
	 * Feeds the gallery from the downloaded thumbnails, each wrapped once as a BitmapDrawable.
	 * getView builds a new ImageView on every call, sized at the intrinsic size times imageMult: a
	 * 60x40 thumbnail at density 1.0 is shown at 120x80.
	 */
	public class ImageAdapter extends BaseAdapter {
		 private BitmapDrawable[] mPhotoCollection;
	     int galleryItemBackground;
	     private Context context;
	 
	     public ImageAdapter(Context c, Bitmap[] photoCollection) {
	             context = c;
	     		// Resolved on the enclosing activity. Index 0 holds the item background resource,
	     		// 0 stands in when it is absent, and the array is recycled right after reading as
	     		// TypedArray requires.
	     		TypedArray a = obtainStyledAttributes(R.styleable.ShowStation);
	
	     		// First styled attribute holds the gallery item background
	     		galleryItemBackground = a.getResourceId(0, 0);
	             a.recycle();
	     		mPhotoCollection = new BitmapDrawable[photoCollection.length];
	     		for(int i = 0; i < photoCollection.length; i++){
	     			mPhotoCollection[i] = new BitmapDrawable(photoCollection[i]);
	     		}
	     }
		
		/**
		 * Items are identified only by their position, which the click listener passes to
		 * showPhoto.
		 */
		public Object getItem(int position) {
			return (Object)position;
		}
		
		public long getItemId(int position) {
			return (long)position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView i = new ImageView(context);
			i.setImageDrawable(mPhotoCollection[position]);
			i.setLayoutParams(new Gallery.LayoutParams(mPhotoCollection[position].getIntrinsicWidth()*imageMult, mPhotoCollection[position].getIntrinsicHeight()*imageMult));
			i.setBackgroundResource(galleryItemBackground);
			return i;
		}
		
		public int getCount() {
			return mPhotoCollection.length;
		}
	}
}
