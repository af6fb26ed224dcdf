/*
 * Main search screen. The user can type a US ZIP, a Canadian postal code or a "City, State" entry,
 * or tap a near-me button that uses the device's location. Both paths run on a worker thread. The
 * worker builds an encrypted query string from the current preferences, parses the XML station
 * list and serializes it. It then starts ListQuery with those bytes, the search center and the
 * totals, and posts a "result" flag to a main-thread Handler. Location updates are active only
 * between onResume and onPause, and a preference listener adds or removes the member buttons
 * whenever member_id changes.
 */
package gbis.gbandroid;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.adwhirl.AdWhirlTargeting;
import com.google.android.maps.GeoPoint;

import gbis.gbandroid.favourites.Favourites;
import gbis.gbandroid.gblist.ListQuery;
import gbis.gbandroid.prizes.Prize;
import gbis.gbandroid.utils.ConnectionUtils;
import gbis.gbandroid.utils.CustomDialog;
import gbis.gbandroid.utils.DateUtils;
import gbis.gbandroid.utils.FieldEncryption;
import gbis.gbandroid.utils.xmlparser.autocompwebservice.AutoCompAndroidSaxFeedParser;
import gbis.gbandroid.utils.xmlparser.autocompwebservice.AutoCompMessage;
import gbis.gbandroid.utils.xmlparser.listwebservice.ListAndroidSaxFeedParser;
import gbis.gbandroid.utils.xmlparser.listwebservice.ListMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Implements the AdWhirl callback interface; its only callback, adWhirlGeneric, does nothing.
 */
public class MainScreen extends GBActivity implements AdWhirlLayout.AdWhirlInterface {
	
	// couple of buttons
	private RelativeLayout buttonFindNearest,
						   buttonLogin,
						   buttonSettings;
	
	/**
	 * Search box; its text is read by search, formAutoCompURL and
	 * onRetainNonConfigurationInstance.
	 */
	private AutoCompleteTextView searchCityZip;

	// Used for calculating screen size
	private int globalX;
	/**
	 * onCreate always stores the shorter screen side in globalX and the longer side in globalY,
	 * whatever the orientation; resizeElements scales from these.
	 */
	private int globalY;

	/**
	 * Empty string means logged out; it decides whether the member buttons are shown and is sent
	 * in every list query.
	 */
	private String memberId;
	private String fuelPreference;
	/**
	 * Read with a default of 0 and sent unchanged in the list query.
	 */
	private int radiusPreference;

	/**
	 * The value "home" keeps the app on this screen at startup; any other value starts a near-me
	 * search, and the activity finishes once that search succeeds.
	 */
	private String screenPreference;
	/**
	 * A true value is sent as 0 in the query and false as 1.
	 */
	private boolean noPricesPreference;

	// Auth Id
	private String authId;
	// set once a location update has been received
	private boolean flagLocationListener;
	// prevents the enter key from starting the search more than once
	private boolean keyManaged;
	// landscape or portrait
	private int screenOrientation;

	private LocationManager locationManager;
	/**
	 * Best fix found so far; both getSelfLocation and the location listener replace it only when
	 * ConnectionUtils.isBetterLocation approves.
	 */
	private Location myLocation;
	/**
	 * Search origin in microdegrees; formListURL divides it back by 1E6.
	 */
	private GeoPoint center;

	private List<ListMessage> listMessages;
	/**
	 * Java-serialized copy of listMessages, passed to ListQuery as the GB_LIST extra.
	 */
	private byte[] listMessagesBytes;

	public static final String FROM_MAP = "from map";
	public static final String FORCE_HOME = "force home";

	// Connection Error
	public static final int CONNECTION_ERROR = 9;
	private static final int SCREEN_PORTRAIT = 0;
	/**
	 * autoComplete tests the literal 1, which equals this value.
	 */
	private static final int SCREEN_LANDSCAPE = 1;

	/**
	 * Matches the request code used by showProfile, showPrize and showFavourites, so
	 * onActivityResult only reacts to those screens.
	 */
	public static final int ACTIVITY_CREATE = 1;

	// These modes define how to sort and order list
	public static final int BY_DISTANCE = 1;
	public static final int BY_PRICE = 2;
	public static final String GB_LIST = "list";
	public static final String GB_MAP = "map";
	public static final String MY_LOCATION = "my location";
	public static final String STATION = "station";

	public static final String ZIP = "zip";
	public static final String CITY = "city";
	public static final String STATE = "state";
	public static final String COUNTRY = "country";
	public static final String CURRENCY = "currency";
	public static final String TIME_OFFSET = "time offset";
	public static final int RTN = 50;
	/**
	 * Sent as a fixed field in every list query string.
	 */
	public static final int MILES = 50;
	public static final String MY_LAT = "my latitude";
	public static final String MY_LONG = "my longitude";
	public static final String CENTER_LAT = "center latitude";
	public static final String CENTER_LONG = "center longitude";
	public static final String LIST_SORT_ORDER = "list sort order";
	public static final String MAP_TOTAL_STATIONS = "map total stations";
	public static final String TOTAL_STATIONS = "total stations";
	public static final String TOTAL_NEAR = "total near";
	public static final String SEARCH_TERMS = "search terms";

	public static final String SM_ID = "sm_id";
	public static final String STATION_NM = "station_nm";
	public static final String STATION_ADDR = "station address";
	public static final String STATION_PHOTOS = "station photos";
	public static final String STATION_PHOTOS_POSITION = "station photos position";
	public static final String FUEL_REGULAR = "fuel regular";
	public static final String FUEL_MIDGRADE = "fuel midgrade";
	public static final String FUEL_PREMIUM = "fuel premium";
	public static final String FUEL_DIESEL = "fuel diesel";
	public static final String PRICE = "price";
	public static final String TIME_SPOTTED_REGULAR = "time spotted regular";
	public static final String TIME_SPOTTED_MIDGRADE = "time spotted midgrade";
	public static final String TIME_SPOTTED_PREMIUM = "time spotted premium";
	public static final String TIME_SPOTTED_DIESEL = "time spotted diesel";
	public static final String TIME_SPOTTED = "time spotted";

	public static final String FAVOURITE_ID = "favourite id";

	// update interval
	public static final long LOCATION_UPDATE_MIN_TIME = 10002;
	/**
	 * Passed to requestLocationUpdates as the minimum time in milliseconds and the minimum
	 * distance in meters between updates.
	 */
	public static final float LOCATION_UPDATE_MIN_DISTANCE = 333;

	// RELEASE 1.09
	public static final String INTERNAL_VERSION_INIT = "1.09";

	// This is used to check when the Welcome Screen
	// was created so it can be shown again
	// after 30 days.
	private static final long INITIAL_SCREEN_EXPIRATION_TIME = ((long)1000) * 60 * 60 * 24 * 30;
	/**
	 * Compared with the 30-day span: 1000*60*60*24*30 = 2,592,000,000 ms exceeds the int range,
	 * which is why that product starts from a long.
	 */
	private long initialScreenDate;
	private boolean isMember;

	// Like this app
	private static final long LIKE_THIS_APP_DATE = ((long)1000) * 60 * 60 * 24;
	/**
	 * Time of the last counted launch; one day is 1000*60*60*24 = 86,400,000 ms.
	 */
	private long likeThisAppDate;
	private int likeThisApp;
	/**
	 * The like-app dialog opens only when the counter equals this value exactly. The counter keeps
	 * growing afterwards, so the dialog appears once.
	 */
	private static final int LIKE_THIS_APP_TIMES = 4;

	// Listener for location
	private MyLocationListener locationListener;
	// GPS has failed test
	private boolean gpsCorrupted;
	/**
	 * Registered in onStart and unregistered in onDestroy, so it also runs while the activity is
	 * stopped.
	 */
	private MyPreferenceListener prefListener;
	// ProgressThreads
	private NearMeProgressThread nearMeLocationThread;
	private CityZipProgressThread cityZipLocationThread;
	/**
	 * Center returned by the server as {latitude, longitude} in degrees; showList converts it to
	 * microdegrees.
	 */
	private Double[] centerCityZip;
	private Integer totalStations;
	private Integer totalNear;
	private String searchTerms;


	// ADWhirl
	 @Override
	public void adWhirlGeneric() {
	}

	/**
	 * Only results for ACTIVITY_CREATE are handled. A CONNECTION_ERROR (9) result shows the
	 * internet error; results from ListQuery, started with code 0, are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		case ACTIVITY_CREATE:

			if (resultCode == CONNECTION_ERROR) {
				setMessage(getString(R.string.internet_error));
				showMessage();
			}
			break;

		}

	}
	
	/**
	 * Keeps the typed text across a configuration change. Slot 0 stays null, and autoComplete
	 * reads slot 1 back through getLastNonConfigurationInstance.
	 */
	public Object onRetainNonConfigurationInstance() {
		Object[] search = new Object[2];

		if (searchCityZip.getText() != null)
			search[1] = searchCityZip.getText().toString();
		else
			search[1] = "";
		return search;
	}


	// This handler is used by Async thread to query location
	// and retrive station information from City or Zip Code
	final Handler cityZipHandler = new Handler() {

		// Runs on the main thread. On failure, the worker has already called setMessage, so
		// showMessage displays that error.
		@Override
		public void handleMessage(Message msg) {
			final boolean result = msg.getData().getBoolean("result");

			if (result) {
				// No errors, list Activity is started
				try {
					progress.dismiss();
					// Clears the box after a successful search, so returning from the list shows
					// an empty field.
					searchCityZip.setText("");
				} catch (Exception ex) {

				}
			} else {
				// Errors
				progress.dismiss();
				showMessage();
			}

		}
	};

	// This handler is used by Async thread to query location
	// and retrive stations NearMe
	final Handler nearMeHandler = new Handler() {

		// Result of a near-me search. A failure under the "home" preference calls autoComplete
		// again, which adds a new set of listeners to the search box.
		@Override
		public void handleMessage(Message msg) {
			final boolean result = msg.getData().getBoolean("result");
			if (result) {
				// No errors, list Activity is started
				try {
					progress.dismiss();
				} catch (Exception ex) {

				}
				if (!screenPreference.equals("home")) {
					// Go Back To Last Screen
					finish();
				}
			} else {
				// Errors
				progress.dismiss();
				showMessage();
				if (screenPreference.equals("home")) {
					autoComplete();
				}
			}

		}
	};

	// This handler is used by autocomplete process
	final Handler autocompleteHandler = new Handler() {

		// Only successful messages arrive here, because autocompleteProcess swallows every failure
		// without posting one.
		@Override
		public void handleMessage(Message msg) {
			final boolean result = msg.getData().getBoolean("result");
			if (result) {
				@SuppressWarnings("unchecked")
				List<AutoCompMessage> list = (List<AutoCompMessage>) msg
											 .getData().getSerializable("list");
				String[] listArray = new String[list.size()];

				for (int i = 0; i < list.size(); i++) {
					// Builds entries as "City, State". search later splits these at the comma and
					// skips two characters, so the ", " separator must stay in this form.
					listArray[i] = list.get(i).getCity() + ", "	+ list.get(i).getState();
				}

				// Create an ArrayAdapter, which binds the list to the UI
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
											   getApplicationContext(),
											   R.layout.searchitem, listArray);

				// Replaces the previous suggestions with the new list.
				searchCityZip.setAdapter(adapter);

				try {
					searchCityZip.showDropDown();
				} catch (Exception esxe) {

				}

			}

		}
	};


	// This method will get center and make a call to the web service
	// according to user's preferences.
	private void queryListWebService(String city, String state, String zip)
			throws SocketTimeoutException {
		// handle address form data
		getPreferences();
		// Creates URL to be parsed
		String url = formListURL(city, state, zip);
		// Parses XML and gets Messages
		parseListXML(url);
		// Serialize XML
		serializeListXML();
		// Must run after parseListXML, because showList reads centerCityZip, totalStations,
		// totalNear and searchTerms. getPreferences runs first so the URL uses current settings.
		showList(city, state, zip);

	}

	/**
	 * Sorts by distance only when both city and zip are empty, which is the near-me path; state is
	 * not checked. For example, "Austin, TX" has a city, so it sorts by price. The center 43.65
	 * becomes the int 43650000.
	 */
	private void showList(String city, String state, String zip) {
		Intent i = new Intent(this, ListQuery.class);
		i.putExtra(GB_LIST, listMessagesBytes);
		i.putExtra(CITY, city);
		i.putExtra(STATE, state);
		i.putExtra(ZIP, zip);
		if (city.equals("") && zip.equals("")) {
			// From Near Me
			i.putExtra(LIST_SORT_ORDER, BY_DISTANCE);
		} else {
			i.putExtra(LIST_SORT_ORDER, BY_PRICE);
		}

		i.putExtra(CENTER_LAT, (int) (centerCityZip[0] * 1e6));
		i.putExtra(CENTER_LONG, (int) (centerCityZip[1] * 1e6));
		i.putExtra(TOTAL_STATIONS, totalStations);
		i.putExtra(TOTAL_NEAR, totalNear);
		i.putExtra(SEARCH_TERMS, searchTerms);
		startActivityForResult(i, 0);

	}


	/**
	 * Joins the fields with "|" in this order: lat, long, city, state, zip, radius, 50, fuel,
	 * member id, price flag, an empty field, auth id, 1, timestamp. The string is then triple-DES
	 * encrypted, Base64 encoded, URL encoded and sent as the q parameter.
	 */
	private String formListURL(String city, String state, String zip) {

		// Build the URL with parameters
		String url = "", query = "";

		try {
			// The doubled "|" after the price flag produces an empty field. A center of 43650000
			// microdegrees is written as 43.65.
			query = (center.getLatitudeE6() / 1E6) + "|"
			+ (center.getLongitudeE6() / 1E6)
			+ "|" + city + "|" + state + "|" + zip + "|"
			+ radiusPreference + "|" + MILES + "|"
			+ fuelPreference + "|"
			+ memberId + "|" + (noPricesPreference == true ? 0 : 1) + "|"
			+ "|" + authId + "|1|"
			+ DateUtils.getTimeStampQueries();

			url = "http://" + this.getText(R.string.host)
			+ this.getText(R.string.list_path)
			+ "?q="
			+ URLEncoder.encode(FieldEncryption.encode64(FieldEncryption
								.encryptTripleDES(query)));

			return url;
		} catch (UnsupportedEncodingException e) {
			// Wrapped failures reach the worker thread's generic catch, which reports them as a
			// server or city error.
			throw new RuntimeException(e);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * A single parser instance supplies the station list, the center, both totals and the search
	 * terms. A SocketTimeoutException propagates up to the worker's timeout message.
	 */
	private void parseListXML(String url) throws SocketTimeoutException {
		// Create a new SAX feed parser
		ListAndroidSaxFeedParser parser = new ListAndroidSaxFeedParser(url);

		// Parses XML and gets messages
		listMessages = parser.parse();
		// get center
		centerCityZip = parser.parseCenter();
		totalStations = parser.parseTotal();
		totalNear = parser.parseTotalNear();
		searchTerms = parser.parseSearchTerms();
	}

	/**
	 * Serializes the list so it can travel as a byte-array Intent extra. If an IOException occurs,
	 * listMessagesBytes keeps its previous value.
	 */
	private void serializeListXML() {
		// Serialize object into byte array
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutput out = new ObjectOutputStream(bos);
			out.writeObject(listMessages);
			out.close();
			listMessagesBytes = bos.toByteArray();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the search box text, encodes it as UTF-8 and appends it to the autocomplete path with
	 * rtn=-1.
	 */
	private String formAutoCompURL() {

		// format URL

		String url = "", query = "";

		try {
			query = this.getText(R.string.city_autocomplete_path).toString()
			+ "?srch="
			+ URLEncoder.encode(searchCityZip.getText().toString(), "UTF-8")
			+ "&rtn=-1";

			url = "http://" + this.getText(R.string.host).toString() + query;

			return url;
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}

	}


	/**
	 * The caller, autocompleteProcess, casts the returned list to Serializable so it can be placed
	 * in a Bundle.
	 */
	private List<AutoCompMessage> parseAutoCompXML(String url) {
		// create a new sax feed parser
		AutoCompAndroidSaxFeedParser parser = new AutoCompAndroidSaxFeedParser( url);
		// Parse
		List<AutoCompMessage> autoCompMessages = parser.parse();

		return autoCompMessages;
	}

	// This method will verify if user's location is available
	private boolean getSelfLocation() {

		// Finds user's current location
		try {
			// Polls the last known fixes for at most 5000 ms on the calling thread. The loop stops
			// as soon as myLocation is non-null, so a fix already held from an earlier call or
			// from the listener ends it at once.
			long t = System.currentTimeMillis();
			/*
			 * Tries GPS first, then the network provider. If
			 * five seconds has passed, stops either one.
			 */
			while (myLocation == null
					&& (System.currentTimeMillis() - t) < (5 * 1000)) {
				// GPS is skipped after onResume has failed to register it.
				if(gpsCorrupted == false){
					Location location = locationManager
							.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if (location != null && ConnectionUtils.isBetterLocation(location, myLocation)) {
						myLocation = location;
					}
				}
				// The network provider is checked on every pass, even after a GPS fix has been
				// taken.
				Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (location != null && ConnectionUtils.isBetterLocation(location, myLocation)) {
					myLocation = location;
				}
			}

			// If no fix appeared within five seconds, myLocation is still null here. The resulting
			// exception is caught below, and the method returns false with the GPS error message
			// set.
			center = new GeoPoint((int) (myLocation.getLatitude() * 1e6),
					(int) (myLocation.getLongitude() * 1e6));
			return true;
		} catch (Throwable t) {
			setMessage(this.getString(R.string.main_screen_gps_error));
			t.printStackTrace();
			return false;
		}
	}

	// This method will make a call to the web service
	// according to user's preferences.
	// Also parses XML
	private void search() throws SocketTimeoutException {

		// Cleared on the worker thread, so the Enter key can start another search once this one
		// has begun.
		keyManaged = false;

		String postalCode = searchCityZip.getText().toString();

		// If it's ZIP CODE, or it's Canadian
		// go on
		try {
			// An all-digit entry such as "90210" is treated as a ZIP. Text outside the int range,
			// or text with letters, falls through to the other checks.
			Integer.parseInt(postalCode);
			queryListWebService("", "", postalCode);
			return;
		} catch (NumberFormatException ex) {

			// Verify if postal code is canadian
			String canadianCode = checkPostalCode(postalCode);

			// checkPostalCode returns "" for anything that is not a Canadian code. For example,
			// "h2j2y6" becomes "h2j 2y6"; letter case is kept.
			if (!canadianCode.equals("")) {

				queryListWebService("", "", canadianCode);

			} else {

				String city, state;
				int i;
				
				try {
					// Expects one space after the comma: "Austin, TX" gives i=6, city "Austin" and
					// state "TX". With no comma, i is -1, and substring(0, -1) throws an
					// IndexOutOfBoundsException subclass.
					i = postalCode.indexOf(",");
					city = postalCode.substring(0, i);
					state = postalCode.substring(i + 2);

					queryListWebService(city, state, "");

				} catch (IndexOutOfBoundsException ext) {
					// there was no comma, city input only,
					// so assume first item of
					// autocomplete list is what user wants
					try {
						// Uses the first suggestion from the last autocomplete response, whatever
						// the user typed. With no adapter or no comma, the next fallback applies.
						postalCode = searchCityZip.getAdapter().getItem(0)
									 .toString();
						i = postalCode.indexOf(",");
						city = postalCode.substring(0, i);
						state = postalCode.substring(i + 2);

						queryListWebService(city, state, "");
					} catch (Exception e33) {
						// Last resort: the whole text is sent as the city, with empty state and
						// zip.
						postalCode = searchCityZip.getText().toString();
						queryListWebService(postalCode, "", "");
					}
				} catch (RuntimeException rwt) {
					// Any other runtime failure is rethrown and reported by the worker as a server
					// error.
					throw new RuntimeException(rwt);
				}

			}

		}


	}

	// Supports both formats which follows
	// H2J2Y6
	// H2J 2Y6
	private String checkPostalCode(String postal) {

		// remove any white space to deal with user pressing spacebar
		try {
			// Removes every space before the length check, so both "H2J2Y6" and "H2J 2Y6" reach
			// six characters.
			postal = postal.replaceAll(" ", "");
		} catch (PatternSyntaxException p) {

		}
		// have six letters? then verify each character alternates with
		// numbers and letters
		if (postal.length() == 6) {
			// Requires letters at positions 0, 2 and 4 and digits at 1, 3 and 5;
			// Character.isLetter accepts any Unicode letter.
			if (Character.isDigit(postal.charAt(1))
					&& Character.isDigit(postal.charAt(3))
					&& Character.isDigit(postal.charAt(5))
					&& Character.isLetter(postal.charAt(0))
					&& Character.isLetter(postal.charAt(2))
					&& Character.isLetter(postal.charAt(4))) {

				StringBuffer buffer = new StringBuffer(postal);
				// Normalizes to the spaced form, for example "H2J2Y6" becomes "H2J 2Y6".
				buffer.insert(3, " ");
				postal = buffer.toString();

			} else {
				postal = "";
			}

		} else {
			postal = "";
		} // end outer if
		return postal;
	}

	// Starts Thread to get location
	private void startCityZipThread() {
		// no location found, then assume we are at middle earth.
		if (getSelfLocation() == false) {
			// assume we are in middle earth
			center = new GeoPoint(0, 0);
		}
		// start dialog
		loadDialog(getString(R.string.dialog_message_loading_stations));

		// thread
		cityZipLocationThread = new CityZipProgressThread(cityZipHandler);
		// The worker runs search off the main thread. Its result reaches cityZipHandler, which
		// dismisses the dialog opened just above.
		cityZipLocationThread.start();
	}

	/**
	 * Posts exactly one message per run from its finally block, so the progress dialog is always
	 * dismissed. A false result always follows a setMessage call.
	 */
	private class CityZipProgressThread extends Thread {

		Handler mHandler;

		// Class constructor.
		CityZipProgressThread(Handler h) {
			mHandler = h;
		}

		public void run() {
			final Message msg = mHandler.obtainMessage();
			final Bundle b = new Bundle();
			try {
				// Verify if user has Internet connectivity
				if (checkConnection() == true) {
					// search may throw any of the exceptions caught below; the RuntimeExceptions
					// from formListURL fall into the generic branch.
					search();
					b.putBoolean("result", true);
				} else {
					setMessage(getString(R.string.internet_error));
					b.putBoolean("result", false);
				}

			} catch (SocketTimeoutException ece) {
				b.putBoolean("result", false);
				setMessage(getString(R.string.timeout_error));
			} catch (Exception e) {
				setMessage(getString(R.string.server_error));
				b.putBoolean("result", false);
			} finally {
				msg.setData(b);
				mHandler.sendMessage(msg);
			}

		}
	}

	// Get preferences
	private void getPreferences() {

		// Rereads every key on each call, so callers always see the latest values. The defaults
		// are empty strings, noPrices true, radius 0 and dates 0.
		fuelPreference = prefs.getString("fuelPreference", "");
		memberId = prefs.getString("member_id", "");

		noPricesPreference = prefs.getBoolean("noPricesPreference", true);
		screenPreference = prefs.getString("screenPreference", "");

		radiusPreference = prefs.getInt("radiusPreference", 0);
		// Auth Id
		authId = prefs.getString("auth_id", "");

		isMember = prefs.getBoolean("is_member", false);

		// A stored value of 0 makes the 30-day test in initalizeScreen pass on the first run.
		initialScreenDate = prefs.getLong("initial_screen_date", 0);

		likeThisApp = prefs.getInt("like_app", 0);
		// The default of 0 lets checkRateUs count the very first launch.
		likeThisAppDate = prefs.getLong("like_app_date", 0);

	}

	/**
	 * Same result protocol as CityZipProgressThread, but it searches by location only.
	 */
	private class NearMeProgressThread extends Thread {

		Handler mHandler;

		// Class constructor.
		NearMeProgressThread(Handler h) {
			mHandler = h;
		}

		public void run() {
			final Message msg = mHandler.obtainMessage();
			final Bundle b = new Bundle();
			try {
				// Verify if user has Internet connectivity
				if (checkConnection() == true) {

					// If the listener has not reported yet, the thread waits 3000 ms and rebuilds
					// center from myLocation, which getSelfLocation set before the thread started.
					// Otherwise center keeps the value getSelfLocation computed.
					if (flagLocationListener == false) {
						SystemClock.sleep(3000);
						center = new GeoPoint((int) (myLocation.getLatitude() * 1e6),
								(int) (myLocation.getLongitude() * 1e6));
					}

					// Empty city, state and zip make showList sort the results by distance.
					queryListWebService("", "", "");
					b.putBoolean("result", true);

				} else {
					setMessage(getString(R.string.internet_error));
					b.putBoolean("result", false);
				}
			} catch (SocketTimeoutException ece) {
				b.putBoolean("result", false);
				setMessage(getString(R.string.timeout_error));
			} catch (Exception e) {
				// Errors on this path use the city-search message rather than the server error.
				setMessage(getString(R.string.search_city_error));
				b.putBoolean("result", false);
			} finally {
				msg.setData(b);
				mHandler.sendMessage(msg);
			}
		}
	}


	// Opens the market page of the app so the user can rate it
	private void rateUs() {
		try {
			// Opens the store details page for this package. If no installed app handles the URI,
			// the ActivityNotFoundException is printed and nothing else happens.
			Uri uri = Uri.parse("market://details?id=gbis.gbandroid");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		} catch (ActivityNotFoundException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * The same instance is registered for both providers in onResume and removed in onPause.
	 */
	private class MyLocationListener implements LocationListener {

		public void onLocationChanged(Location loc) {
			if (ConnectionUtils.isBetterLocation(loc, myLocation)) {
				myLocation = loc;
			}
			// Set on every callback, even when the new fix is not kept. NearMeProgressThread uses
			// this flag to skip its 3000 ms wait.
			flagLocationListener = true;
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

	}

	private class MyPreferenceListener implements
			SharedPreferences.OnSharedPreferenceChangeListener {

		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

			// Only a login or logout changes the buttons; other keys are ignored.
			if (key.equals("member_id")) {
				// show hide buttons
				getPreferences();
				// removeButtonsLoggedOut removes views by index, so it expects
				// populateButtonsLoggedIn to have added them earlier.
				if (!memberId.equals("")) {
					// logged in
					populateButtonsLoggedIn();
				} else {
					removeButtonsLoggedOut();

				}

			}

		}

	}

	@Override
	public void onStart() {
		super.onStart();
		prefs.registerOnSharedPreferenceChangeListener(prefListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Exceptions during unregistration are swallowed.
			prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
		} catch (Exception e) {
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers the network provider outside the try; any failure here is not caught.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
				LOCATION_UPDATE_MIN_TIME,
				LOCATION_UPDATE_MIN_DISTANCE, locationListener);
		try {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 
					LOCATION_UPDATE_MIN_TIME, 
					LOCATION_UPDATE_MIN_DISTANCE, locationListener);
		}catch (Exception e) {
			// Makes getSelfLocation skip GPS; nothing in this class sets the flag back to false.
			gpsCorrupted = true;
		}
		

		// Refreshes the cached preferences only while the cached screenPreference is still "home".
		if (screenPreference.equals("home")) {
			getPreferences();
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		// A single call stops both provider registrations, because they share one listener.
		locationManager.removeUpdates(locationListener);


	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Preferences
		prefListener = new MyPreferenceListener();
		// Preferences
		getPreferences();

		// Get the size of current display
		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationListener = new MyLocationListener();

		// Orientation is decided by comparing the display's height and width, not from the
		// resource configuration.
		if (this.getWindowManager().getDefaultDisplay().getHeight() > this
				.getWindowManager().getDefaultDisplay().getWidth()) {
			globalY = metrics.heightPixels;
			globalX = metrics.widthPixels;
			screenOrientation = SCREEN_PORTRAIT;
		} else {
			globalX = metrics.heightPixels;
			globalY = metrics.widthPixels;
			screenOrientation = SCREEN_LANDSCAPE;
		}


		// Must come before populateMainButtons, which looks up views from this layout.
		setContentView(R.layout.main_screen);

		// draw buttons
		populateMainButtons();

		// check connectivity
		if (checkConnection() == false) {
			// The dialog's only button finishes the activity; initalizeScreen and the rate prompt
			// are skipped.
			showNoInternetDialog();
		} else {
			initalizeScreen();
			// Like This App
			checkRateUs();
		}

	}

	private void showRateUs() {
		String title = getString(R.string.dialog_title_rate_app);

		CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(MainScreen.this);
		dialogBuilder.setPositiveButton(
				getString(R.string.button_dialog_yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Rate Us
						rateUs();
					}
				});
		dialogBuilder.setNegativeButton(getString(R.string.button_dialog_no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});

		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(R.string.dialog_rate_app);

		Dialog dialog = dialogBuilder.create();
		// The message view is looked up after create and enlarged to text size 20 before the
		// dialog is shown.
		TextView messageTxt = (TextView) dialog.findViewById(R.id.dialog_message);
		messageTxt.setTextSize(20);
		dialog.show();

	}

	private void showFeedBack() {
		String title = getString(R.string.dialog_title_feedback_app);

		CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(MainScreen.this);
		dialogBuilder.setPositiveButton(
				getString(R.string.button_dialog_yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						FeedBack feedBack = new FeedBack(MainScreen.this);
						feedBack.showFeedBackDialog();
					}
				});
		dialogBuilder.setNegativeButton(getString(R.string.button_dialog_no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});

		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(R.string.dialog_feedback_app);

		Dialog dialog = dialogBuilder.create();
		TextView messageTxt = (TextView) dialog.findViewById(R.id.dialog_message);
		messageTxt.setTextSize(20);
		dialog.show();

	}

	/**
	 * First step of the feedback chain: yes leads to showRateUs, and no leads to showFeedBack.
	 */
	private void showLikeApp() {
		String title = getString(R.string.dialog_title_like_app);

		CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(MainScreen.this);
		dialogBuilder.setPositiveButton(
				getString(R.string.button_dialog_yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Show rate us options
						showRateUs();
					}
				});
		dialogBuilder.setNegativeButton(getString(R.string.button_dialog_no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showFeedBack();
					}

				});

		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(R.string.dialog_like_app);

		Dialog dialog = dialogBuilder.create();
		TextView messageTxt = (TextView) dialog.findViewById(R.id.dialog_message);
		messageTxt.setTextSize(20);
		dialog.show();

	}


	private void checkRateUs() {

		// Preferences
		getPreferences();

		// Counts at most one launch per day. If the last stamp is more than 86,400,000 ms old (or
		// 0), the counter is incremented and now is stored. The dialog opens on the launch where
		// the counter reaches 4.
		if (likeThisAppDate < Calendar.getInstance().getTimeInMillis() - LIKE_THIS_APP_DATE) {
			likeThisApp++;
			// Store like this app
			SharedPreferences.Editor prefsPrivateEditor = prefs.edit();
			prefsPrivateEditor.putInt("like_app", likeThisApp);
			prefsPrivateEditor.putLong("like_app_date", Calendar
									   .getInstance().getTimeInMillis());
			prefsPrivateEditor.commit();

			if (likeThisApp == LIKE_THIS_APP_TIMES)
				showLikeApp();
		}

	}

	/**
	 * Error dialog with only an OK button, which finishes the activity.
	 */
	private void showNoInternetDialog() {
		String title = getString(R.string.dialog_title_error);

		CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(MainScreen.this);

		dialogBuilder.setNegativeButton(getString(R.string.button_dialog_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MainScreen.this.finish();
					}

				});

		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(R.string.dialog_message_no_internet);

		Dialog dialog = dialogBuilder.create();
		dialog.show();

	}

	private void setAdConfiguration() {
		// AdWhirlTargeting Options
		AdWhirlManager.setConfigExpireTimeout(1000 * 60 * 5); // 5 minute timeout
		AdWhirlTargeting.setAge(23);
		AdWhirlTargeting.setGender(AdWhirlTargeting.Gender.MALE);
		AdWhirlTargeting.setKeywords("online games gaming");
		AdWhirlTargeting.setPostalCode("94123");
		AdWhirlTargeting.setTestMode(false);


		RelativeLayout addLayout = null;
		AdWhirlLayout adWhirlLayout = (AdWhirlLayout) addLayout.findViewById(R.id.ad);

		// Device's pixels density scale
		int diWidth = 320;
		int diHeight = 52;
		// The density is truncated to an int: 1.5 gives 1, so the size stays 320x52, while 2.0
		// gives 640x104.
		int density = (int) getResources().getDisplayMetrics().density;
		diWidth *= density;
		diHeight *= density;

		adWhirlLayout.setBackgroundColor(Color.RED);

		adWhirlLayout.setAdWhirlInterface(this);
		adWhirlLayout.setMaxWidth(diWidth);
		adWhirlLayout.setMaxHeight(diHeight);

	}


	/**
	 * Inflates three more tiles from the shared layout. They copy the find-nearest tile's params,
	 * so their size matches what resizeElements set. In portrait, favourites joins the first row
	 * and profile and prize form a new second row; in landscape, all three are appended to the
	 * first row.
	 */
	private void populateButtonsLoggedIn() {

		Resources res = getResources();

		RelativeLayout buttonViewProfile = (RelativeLayout) View.inflate(this,
				R.layout.main_buttons, null);
		RelativeLayout buttonMyFavourites = (RelativeLayout) View.inflate(
				this, R.layout.main_buttons, null);
		RelativeLayout buttonPrize = (RelativeLayout) View.inflate(this,
				R.layout.main_buttons, null);

		TableLayout buttonsTable = (TableLayout) findViewById(R.id.main_button_table);

		// removes member login
		buttonLogin.setVisibility(View.GONE);

		// populate buttons

		TableRow.LayoutParams buttonLayout = (TableRow.LayoutParams) buttonFindNearest.getLayoutParams();

		buttonMyFavourites.setLayoutParams(buttonLayout);
		buttonViewProfile.setLayoutParams(buttonLayout);
		buttonPrize.setLayoutParams(buttonLayout);

		((ImageView) buttonViewProfile.findViewById(R.id.main_button_icon))
								.setImageDrawable(res
								.getDrawable(R.drawable.button_my_profile));
		((TextView) buttonViewProfile.findViewById(R.id.main_button_label))
								.setText(getString(R.string.button_main_profile));

		(buttonViewProfile).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Checks memberId again on each click, because the tile can remain on screen after
				// a logout.
				if (memberId.equals("")) {
					showLoginDialog();
				} else {
					showProfile();
				}
			}

		});

		((ImageView) buttonMyFavourites.findViewById(R.id.main_button_icon))
								.setImageDrawable(res
								.getDrawable(R.drawable.button_my_fav_station));
		((TextView) buttonMyFavourites.findViewById(R.id.main_button_label))
								.setText(getString(R.string.button_main_favourite));
		buttonMyFavourites.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				showFavourites();

			}

		});

		((ImageView) buttonPrize.findViewById(R.id.main_button_icon))
								.setImageDrawable(res
								.getDrawable(R.drawable.button_prize));
		((TextView) buttonPrize.findViewById(R.id.main_button_label))
								.setText(getString(R.string.button_main_prize));
		buttonPrize.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				showPrize();

			}

		});

		// Show buttons
		((TableRow) buttonsTable.getChildAt(0)).addView(buttonMyFavourites);

		if (screenOrientation == SCREEN_PORTRAIT) {
			TableRow tableRow = new TableRow(this);
			tableRow.setGravity(Gravity.CENTER);
			tableRow.addView(buttonViewProfile);
			tableRow.addView(buttonPrize);
			buttonsTable.addView(tableRow);

		} else {
			((TableRow) buttonsTable.getChildAt(0)).addView(buttonViewProfile);
			((TableRow) buttonsTable.getChildAt(0)).addView(buttonPrize);
		}

	}

	/**
	 * Relies on the first row order: find-nearest 0, login 1, settings 2, favourites 3. In
	 * landscape, the repeated removeViewAt(3) removes profile and then prize as they shift down to
	 * index 3.
	 */
	private void removeButtonsLoggedOut() {

		TableLayout buttonsTable = (TableLayout) findViewById(R.id.main_button_table);

		// Remove from screen according to orientation
		((TableRow) buttonsTable.getChildAt(0)).removeViewAt(3);
		buttonLogin.setVisibility(View.VISIBLE);

		// Other buttons are removed
		if (screenOrientation == SCREEN_PORTRAIT) {
			// In portrait, profile and prize sit together in the second row, so removing that row
			// removes both.
			buttonsTable.removeViewAt(1);
		} else {
			((TableRow) buttonsTable.getChildAt(0)).removeViewAt(3);
			((TableRow) buttonsTable.getChildAt(0)).removeViewAt(3);
		}

	}


	private void resizeElements() {

		if (screenOrientation == SCREEN_LANDSCAPE) {

			ImageView gbImage = (ImageView) findViewById(R.id.main_gb_image);
			RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams)gbImage.getLayoutParams();
			// The logo height is scaled from the shorter side in 119:800 proportion, and the width
			// keeps a 480:119 ratio. With integers, globalX 480 gives a height of 71 and a width
			// of 286.
			int height = (globalX * 119 / 800);
			para.height = height;
			para.width = (height*480)/119;
			gbImage.setLayoutParams(para);
			// Resize
			RelativeLayout gbImageLayout = (RelativeLayout)findViewById(R.id.main_gb_image_layout);
			para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, height);
			gbImageLayout.setLayoutParams(para);

			
		}

		// Resize buttons
		int height = (globalY * 163 / 760);
		TableRow.LayoutParams para = new TableRow.LayoutParams();
		para.width = (height * 140 / 163);
		para.height = TableRow.LayoutParams.FILL_PARENT;

		para.setMargins(2, 0, 2, 0);
		buttonFindNearest.setLayoutParams(para);
		buttonLogin.setLayoutParams(para);
		buttonSettings.setLayoutParams(para);

	}


	private void initalizeScreen() {
		
		Bundle extras = getIntent().getExtras();

		// Under the "home" preference or the FORCE_HOME extra, only the search box is prepared.
		// Otherwise a near-me search starts when both a connection and a location fix are
		// available.
		if (screenPreference.equals("home") || (extras != null && extras.getBoolean(FORCE_HOME)))
			autoComplete();
		else if (checkConnection() == true && getSelfLocation() == true) {
			loadDialog(getString(R.string.dialog_message_loading_stations_near_me));
			// nearmeHandler
			nearMeLocationThread = new NearMeProgressThread(nearMeHandler);
			nearMeLocationThread.start();
		} else {
			// Shows whatever message was last set, such as the GPS error from getSelfLocation.
			showMessage();
			// Show auto complete
			autoComplete();
		}

		// Add buttons according to loggedn status of the user
		if (!memberId.equals("")) {
			populateButtonsLoggedIn();
		}

		if (!isMember) {

			// the welcome screen is shown again to users
			// who are not logged in once 30 days have
			// passed since it was last shown
			if ((Calendar.getInstance().getTimeInMillis() - initialScreenDate) >= INITIAL_SCREEN_EXPIRATION_TIME) {
				// Logged-out non-members see the welcome screen again. A logged-in user is marked
				// is_member instead, so this check never runs for them again.
				if (memberId.equals("")) {
					showInitialScreen();
				} else {
					SharedPreferences.Editor prefsPrivateEditor = prefs.edit();
					prefsPrivateEditor.putBoolean("is_member", true);
					prefsPrivateEditor.commit();
				}
			}

		}

		// Remove focus
		ImageView gbImage = (ImageView) findViewById(R.id.main_gb_image);

		// Lets the logo take focus so the search box does not start focused; the box's focus
		// listener turns this off once the user enters it.
		gbImage.setFocusableInTouchMode(true);

	}

	private void populateMainButtons() {

		Button buttonSearch = (Button)findViewById(R.id.main_search_button);

		TableRow tableRow = (TableRow) findViewById(R.id.main_button_table_row);

		buttonFindNearest = (RelativeLayout) View.inflate(this,
				R.layout.main_buttons, null);

		buttonLogin = (RelativeLayout) View
						.inflate(this, R.layout.main_buttons, null);
		buttonSettings = (RelativeLayout) View.inflate(this,
				R.layout.main_buttons, null);

		searchCityZip = (AutoCompleteTextView) findViewById(R.id.main_autocomplete);

		// The add order here fixes the indices that removeButtonsLoggedOut depends on.
		tableRow.addView(buttonFindNearest);
		tableRow.addView(buttonLogin);
		tableRow.addView(buttonSettings);

		buttonSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty box shows an error instead of starting a search.
				if (searchCityZip.getText() != null && !searchCityZip.getText().toString().equals(""))
					startCityZipThread();
				else {
					setMessage(getString(R.string.search_city_error_empty));
					showMessage();
				}
			}
		});

		((ImageView) buttonFindNearest.findViewById(R.id.main_button_icon))
				.setImageDrawable(res
						.getDrawable(R.drawable.button_find_gas_nearme));
		((TextView) buttonFindNearest.findViewById(R.id.main_button_label))
				.setText(getString(R.string.button_main_nearme));

		// Populate map buttons
		buttonFindNearest.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// On failure, getSelfLocation has already set the GPS error that showMessage
				// displays.
				if (getSelfLocation() == false) {
					showMessage();
				} else {

					loadDialog(getString(R.string.dialog_message_loading_stations_near_me));
					// nearmeHandler
					nearMeLocationThread = new NearMeProgressThread(nearMeHandler);
					nearMeLocationThread.start();

				}
			}

		});

		((ImageView) buttonSettings.findViewById(R.id.main_button_icon))
								.setImageDrawable(res
								.getDrawable(R.drawable.button_settings));
		((TextView) buttonSettings.findViewById(R.id.main_button_label))
								.setText(getString(R.string.button_main_settings));

		buttonSettings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				launchSettings();

			}
		});

		((ImageView) buttonLogin.findViewById(R.id.main_button_icon))
								.setImageDrawable(res
								.getDrawable(R.drawable.button_member_login));
		((TextView) buttonLogin.findViewById(R.id.main_button_label))
				.setText(getString(R.string.button_main_login));

		buttonLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				showLoginDialog();
			}
		});

		// resize elements to fit the screen
		resizeElements();

	}

	private void showLoginDialog() {
		MemberLogin memberLogin = new MemberLogin(MainScreen.this);
		memberLogin.showLoginDialog();

	}

	private void launchSettings() {
		Intent settings = new Intent(this, Settings.class);
		startActivity(settings);
	}

	private void showInitialScreen() {
		Intent settings = new Intent(this, InitialScreen.class);
		startActivity(settings);
	}

	private void showProfile() {
		Intent profile = new Intent(this, Profile.class);
		// Request code 1 equals ACTIVITY_CREATE, so a CONNECTION_ERROR returned by this screen
		// shows the internet error.
		startActivityForResult(profile, 1);
	}

	private void showPrize() {
		Intent prizes = new Intent(this, Prize.class);
		startActivityForResult(prizes, 1);
	}

	private void showFavourites() {
		Intent favourites = new Intent(this, Favourites.class);
		startActivityForResult(favourites, 1);
	}

	private void autoComplete() {
		String initialSearch = null;

		// Recovers the text saved by onRetainNonConfigurationInstance after a rotation.
		Object[] objects = (Object[]) getLastNonConfigurationInstance();
		if (objects != null) {
			initialSearch = (String) objects[1];
		}

		searchCityZip.setThreshold(2);

		searchCityZip.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Text containing any digit, such as a ZIP or postal code, never triggers a fetch.
				// A fetch starts only when the length is exactly 2, so "Au" fetches and "Aus" only
				// filters the existing adapter; fewer than 2 characters hides the drop-down.
				if (!Pattern.matches(".*\\p{Digit}.*", s)) {
					if (s.length() == 2) {
						autocompleteProcess(autocompleteHandler);
					} else if (s.length() < 2)
						// dismiss
						searchCityZip.dismissDropDown();
				}

			}

		});


		searchCityZip.setOnKeyListener(new View.OnKeyListener() {

			// One Enter press can produce several key events. keyManaged lets only the first start
			// a search until search() clears the flag on the worker thread.
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// If the event is a key-down event on the "enter" button
				if ((keyCode == KeyEvent.KEYCODE_ENTER) && !keyManaged) {
					// Perform search
					if (!searchCityZip.getText().toString().equals("")) {
						startCityZipThread();
						keyManaged = true;
					} else {
						// No city / zip code introduced
						setMessage(getString(R.string.search_city_error_empty));
						showMessage();
					}
					return true;
				}
				return false;
			}
		});

		// handles selected item from list
		searchCityZip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// do search
				startCityZipThread();

			}
		});

		searchCityZip.clearFocus();

		// plain text input in landscape
		if (screenOrientation == 1) {

			searchCityZip.setInputType(InputType.TYPE_CLASS_TEXT);
		}

		// reattaches initial search if there was text
		if (initialSearch != null) {
			// Puts city state if exists
			searchCityZip.setText(initialSearch);
			// Restoring the text fires the text watcher, so the drop-down is hidden right away.
			searchCityZip.dismissDropDown();
		}

		searchCityZip.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			// Need to show Hint
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// The hint is cleared while the box has focus and restored when it loses focus.
				// The logo is made unfocusable, so focus does not return to it.
				if (hasFocus) {
					searchCityZip.setHint("");
					((ImageView) findViewById(R.id.main_gb_image)).setFocusable(false);
				} else {
					// hint
					searchCityZip.setHint(getString(R.string.search_autotext_hint));
				}
			}
		});

	}

	
	/**
	 * The fetch runs on a new plain thread. Every failure, including a network error or a failed
	 * cast to Serializable, is swallowed without posting a message.
	 */
	private void autocompleteProcess(final Handler mHandler) {
		// Fetches autocomplete suggestions in the background

		final Thread autoTask = new Thread(new Runnable() {
			public void run() {
				try {
					final Message msg = mHandler.obtainMessage();
					final Bundle b = new Bundle();

					// Runs thread
					final String url = formAutoCompURL();
					final List<AutoCompMessage> mList = parseAutoCompXML(url);

					b.putBoolean("result", true);
					b.putSerializable("list", (Serializable) mList);

					msg.setData(b);
					mHandler.sendMessage(msg);
				} catch (Throwable e) {
				}
			}
		});

		// Starts Task
		autoTask.start();

	}

}
