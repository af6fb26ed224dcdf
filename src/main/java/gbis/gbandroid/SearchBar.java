/*
 * Runs a dimmed, non-modal search overlay that loads station lists either for a typed city and
 * state, zip or postal code, or for the device's own location. Typing two digit-free characters
 * fetches city suggestions on a background thread and hands them to autocompleteHandler for the
 * drop-down. The search button, Enter or a picked suggestion goes through startCityZipThread,
 * CityZipProgressThread and search, while the near-me button uses NearMeProgressThread. On success
 * both reach queryListWebService, which reads preferences, builds an encrypted query URL, parses
 * the XML reply, serializes the station list and has showList pass it to ListQuery before
 * finishing. Failures are reported to a handler, which dismisses the progress dialog and shows the
 * message the worker set.
 */
package gbis.gbandroid;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;

import gbis.gbandroid.gblist.ListQuery;
import gbis.gbandroid.utils.ConnectionUtils;
import gbis.gbandroid.utils.CustomToast;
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
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Search bar layout, based on android auto-complete tool (autocompletetextview).
 * Make calls to city autocomplete web service after 2 letters and starts City - State query.
 */
public class SearchBar extends GBActivity {
	private boolean noPricesPreference;
	private String fuelPreference;
	private String memberId;
	private String authId;
	private int radiusPreference;
	// User's location, or (0,0) when it could not be found
	private GeoPoint center;
	private List<ListMessage> listMessages;
	/**
	 * Java-serialized form of listMessages, the byte array ListQuery receives as the "list" extra.
	 */
	private byte[] listMessagesBytes;
	/**
	 * Latitude and longitude in degrees from the reply; showList turns index 0 and index 1 into E6
	 * integers.
	 */
	private Double[] centerCityZip;
	private Integer totalStations;
	private Integer totalNear;
	private String searchTerms;
	// City - State search components
	private AutoCompleteTextView searchCityZip;
	private NearMeProgressThread nearMeLocationThread;
	private CityZipProgressThread cityZipLocationThread;
	// Location settings
	private MyLocationListener locationListener;
	private LocationManager locationManager;
	/**
	 * Longer screen side in pixels, the base that every size in resizeElements is scaled from.
	 */
	private int globalY;
	/**
	 * Set when Enter starts a search so repeated Enter events start no more threads; search() and
	 * a failed result clear it.
	 */
	private boolean keyManaged;
	private Location myLocation;
	private Dialog progress;
	/**
	 * Set when GPS updates cannot be requested, so getSelfLocation then polls only the network
	 * provider.
	 */
	private boolean gpsCorrupted;
	private boolean activityLoading;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// FLAG_WATCH_OUTSIDE_TOUCH together with FLAG_NOT_TOUCH_MODAL delivers touches outside the
		// window to dispatchTouchEvent as ACTION_OUTSIDE, and FLAG_DIM_BEHIND with dimAmount 0.5
		// dims the screen underneath.
		WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
		lpWindow.windowAnimations = android.R.anim.fade_out;
		lpWindow.dimAmount=0.5f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(lpWindow);
		
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationListener = new MyLocationListener();
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Takes the longer side in either orientation, e.g. 800 on a 480x800 screen, so element
		// sizes stay the same after rotation.
		if(getWindowManager().getDefaultDisplay().getHeight() > getWindowManager().getDefaultDisplay().getWidth()){
			globalY = metrics.heightPixels;
		}
		else{
			globalY = metrics.widthPixels;
		}
		progress = new Dialog(this);
		// The layout must be inflated before populateButtons and autoComplete, which look up its
		// views by id.
		setContentView(new SearchView(this));
		populateButtons();
		autoComplete();
	}
	
	public void onResume(){
		super.onResume();
		// Updates at most every 10002 ms or 333 m feed MyLocationListener. GPS is requested in its
		// own try block so a failure there still leaves network updates running.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10002, 333, locationListener);
		try {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10002, 333, locationListener);
		} catch (Exception e) {
			gpsCorrupted = true;
		}
	}

	public void onPause(){
		super.onPause();
		// Stops updates from both providers; onResume registers them again.
		locationManager.removeUpdates(locationListener);
	}
	
	private void populateButtons(){
		resizeElements();
		final Button buttonCityZipSearch = (Button) findViewById(R.id.search_zip_city_button);
		final Button buttonNearMe = (Button) findViewById(R.id.search_near_me_button);
		searchCityZip = (AutoCompleteTextView) findViewById(R.id.search_zip_city_entry);
		
		buttonCityZipSearch.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Nonempty text starts the search; empty text shows the empty-field error.
				if(!searchCityZip.getText().toString().equals("")){
					if(searchCityZip.getText()!= null && !searchCityZip.getText().toString().equals("")){
						startCityZipThread();
					}
					else{
						setMessage(getString(R.string.search_city_error_empty));
						showMessage();
					}
				}
				else{
					setMessage(getString(R.string.search_city_error_empty));
					showMessage();
				}
			}
		});
		
		buttonNearMe.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// When no location is found, getSelfLocation has already set the GPS error text
				// shown here.
				if(!getSelfLocation()){
					showMessage();
				}
				else{
					loadDialog(getString(R.string.dialog_message_loading_stations_near_me));
					nearMeLocationThread = new NearMeProgressThread(nearMeHandler);
					nearMeLocationThread.start();
				}
			}
		});
		final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.search_bar);
		// A click on the bar's root layout closes it as cancelled.
		relativeLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	private void resizeElements(){
		// Heights are fractions of globalY over 760: with globalY 800 the layout is 800*155/760 =
		// 163 px, the buttons 800*63/760 = 66 px tall and 66*68/63 = 71 px wide, and the entry
		// field 66 px tall; integer division rounds each value down.
		int h = globalY * 155/760; 
		RelativeLayout.LayoutParams layoutSearchLayoutParams = (RelativeLayout.LayoutParams)((RelativeLayout)findViewById(R.id.search_layout)).getLayoutParams();
		layoutSearchLayoutParams.height = h;
		((RelativeLayout)findViewById(R.id.search_layout)).setLayoutParams(layoutSearchLayoutParams);
		
		h = globalY * 63/760;
		RelativeLayout.LayoutParams buttonSearchLayoutParams = (RelativeLayout.LayoutParams)((Button)findViewById(R.id.search_zip_city_button)).getLayoutParams();
		buttonSearchLayoutParams.height = h;
		buttonSearchLayoutParams.width = h * 68/63;
		((Button)findViewById(R.id.search_zip_city_button)).setLayoutParams(buttonSearchLayoutParams);
		
		RelativeLayout.LayoutParams buttonNearmeLayoutParams = (RelativeLayout.LayoutParams)((Button)findViewById(R.id.search_near_me_button)).getLayoutParams();
		buttonNearmeLayoutParams.height = h;
		buttonNearmeLayoutParams.width = h* 68/63;
		((Button)findViewById(R.id.search_near_me_button)).setLayoutParams(buttonNearmeLayoutParams);
		
		RelativeLayout.LayoutParams autocompleteLayoutParams = (RelativeLayout.LayoutParams)((AutoCompleteTextView)findViewById(R.id.search_zip_city_entry)).getLayoutParams();
		autocompleteLayoutParams.height = globalY * 63/760;
		((AutoCompleteTextView)findViewById(R.id.search_zip_city_entry)).setLayoutParams(autocompleteLayoutParams);
	}
	
	@Override
	public boolean onSearchRequested(){
		setResult(RESULT_CANCELED);
		finish();
		return true;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
        switch(keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	setResult(RESULT_CANCELED);
    		finish();
            break;
        default:
            result = super.onKeyDown(keyCode, event);
            break;
        }
        return result;
    }
	
	@Override
	public Object onRetainNonConfigurationInstance(){
		String savedOrientation;
		// The entry text survives a configuration change; autoComplete restores it through
		// getLastNonConfigurationInstance.
		if(searchCityZip.getText()!=null){
			savedOrientation = searchCityZip.getText().toString();
		}
		else savedOrientation = ""; 
		return savedOrientation;
	}
	
	/**
	 * The activity layout will quit when the user touches outside of it
	 */
	public boolean dispatchTouchEvent(MotionEvent event){
		boolean result = false;
        // ACTION_OUTSIDE arrives because of the window flags set in onCreate; it cancels and
        // closes the bar.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
        	setResult(RESULT_CANCELED);
    		finish();
    		result = true;
    	}
        else{
        	result = super.dispatchTouchEvent(event);
        }
		return result;
	}
	
	private class SearchView extends RelativeLayout{

		public SearchView(Context context) {
			super(context);
			LayoutInflater.from(context).inflate(R.layout.searchbar, this, true);
		}
		
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			// Closes the bar when the view grows by more than 100 px from a nonzero earlier
			// height, e.g. 400 to 520, unless the input method is fullscreen or activityLoading is
			// set; the first layout, with oldh 0, never closes it.
			if((oldh != 0) && (oldh < h) && ((h - oldh) > 100) && !imm.isFullscreenMode() && !activityLoading){
				setResult(RESULT_CANCELED);
	    		finish();
			}
		}
	}
	
	private String formListURL(String city, String state, String zip){
		try{
			// Pipe-separated fields: center in degrees (E6 value over 1E6), city, state, zip,
			// radius, a fixed 50, fuel type, member id, 0 when noPricesPreference is true else 1,
			// an empty field, auth id, "1" and a timestamp. The record is triple-DES encrypted,
			// Base64 encoded and URL-encoded into the q parameter; a near-me search sends city,
			// state and zip empty.
			String query = ((center.getLatitudeE6()/1E6)+"|"+
						    (center.getLongitudeE6()/1E6)+"|"+
						    city+"|"+
						    state+"|"+
						    zip+"|"+
						    radiusPreference+"|"+
						    50+"|"+
						    fuelPreference+"|"+
							memberId+"|"+
						    (noPricesPreference?0:1)+"|"+
						    "|"+
						    authId+"|"+
						    "1"+"|"+
						    DateUtils.getTimeStampQueries());
			String url = "http://" + getText(R.string.host).toString() + getText(R.string.list_path).toString() + 
			"?q=" +
			URLEncoder.encode(FieldEncryption.encode64(FieldEncryption.encryptTripleDES(query)));
			return url;
		}catch(UnsupportedEncodingException e){
			// Any failure building or encrypting the query becomes a RuntimeException, which the
			// worker threads report as a server error.
			throw new RuntimeException(e);
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	private void parseListXML(String url) throws SocketTimeoutException{
		// Fills the list, center, totals and search terms that showList reads; a
		// SocketTimeoutException from the parser propagates so the worker thread can report a
		// timeout.
		ListAndroidSaxFeedParser parser = new ListAndroidSaxFeedParser(url);
		this.listMessages = parser.parse();
		this.centerCityZip = parser.parseCenter(); 
		totalStations = parser.parseTotal();
		totalNear = parser.parseTotalNear();
		searchTerms = parser.parseSearchTerms();
	}
	
	private void serializeListXML(){
		try {
		      ByteArrayOutputStream bos = new ByteArrayOutputStream() ; 
		      ObjectOutput out = new ObjectOutputStream(bos) ; 
		      out.writeObject(this.listMessages) ; 		    
		      out.close(); 
		      this. listMessagesBytes = bos.toByteArray() ; 
		    } catch(IOException ioe) {
		    	// On IOException the stack trace is printed and listMessagesBytes keeps its
		    	// previous value, null if it was never set.
		    	ioe.printStackTrace();
		    }  
	}
	
	private void queryListWebService(String city, String state, String zip) throws SocketTimeoutException{
		// Order matters: preferences feed formListURL, and parsing fills the fields that
		// serializeListXML and showList read.
		getPreferences();
		String url = formListURL(city, state, zip);
		parseListXML(url);
		serializeListXML();
		showList(city,state,zip);
	}
	
	private List<AutoCompMessage> parseAutoCompXML(String url){
		AutoCompAndroidSaxFeedParser parser = new AutoCompAndroidSaxFeedParser(url);
		List<AutoCompMessage> autoCompMessages = parser.parse(); 
		return autoCompMessages;
	}
	
	private String formAutoCompURL(){
		try{
			// Only the entry text is URL-encoded, as UTF-8, into srch; rtn is fixed at -1.
			String url = "http://" + getText(R.string.host).toString() + 
			getText(R.string.city_autocomplete_path).toString() + "?" +
			"srch=" +
			URLEncoder.encode(searchCityZip.getText().toString(),"UTF-8") + "&" +
			"rtn=-1";
			return url;
		}catch(UnsupportedEncodingException e){
			throw new RuntimeException(e);
		}
	}
	
	private String checkPostalCode(String text){
		try{
			// Spaces are removed first, so "A1B 2C3" and "A1B2C3" are both accepted.
			text = text.replaceAll(" ", "");
		}catch(PatternSyntaxException e){
			
		}
		// Accepts only six characters alternating letter and digit: "a1b2c3" becomes "a1b 2c3"
		// with a space at index 3. Anything else returns an empty string, which search treats as
		// no postal code.
		if(text.length() == 6 && Character.isDigit(text.charAt(1)) && Character.isDigit(text.charAt(3)) && Character.isDigit(text.charAt(5)) && 
				Character.isLetter(text.charAt(0)) && Character.isLetter(text.charAt(2)) && Character.isLetter(text.charAt(4))){
			text = new StringBuffer(text).insert(3, " ").toString();
		}
		else{
			text = "";
		}
		return text;
	}
	
	private boolean getSelfLocation(){
		try{
			long time = System.currentTimeMillis();
			// Polls the last known GPS fix (unless gpsCorrupted) and network fix for up to 5000 ms
			// while no location is held, keeping whichever ConnectionUtils.isBetterLocation
			// prefers; MyLocationListener may fill myLocation meanwhile. An already-held location
			// skips the loop.
			while(myLocation == null && System.currentTimeMillis() - time < 5000){ 
				if(!gpsCorrupted){
					Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if(gpsLocation != null){
						if(ConnectionUtils.isBetterLocation(gpsLocation, myLocation)){
							myLocation = gpsLocation;
						}
					}
				}
				Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if(networkLocation != null){
					if(ConnectionUtils.isBetterLocation(networkLocation, myLocation)){
						myLocation = networkLocation;
					}
				}
			}
			// If no location arrived, myLocation is still null, this line throws, and the catch
			// sets the GPS error message and returns false.
			center = new GeoPoint((int)(myLocation.getLatitude()*1E6), (int)(myLocation.getLongitude()*1E6));
		}catch(Throwable e){
			setMessage(getString(R.string.main_screen_gps_error));
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	private void startCityZipThread(){
		if(!getSelfLocation()){
			// City and zip searches still run without a location and send the (0,0) center.
			center = new GeoPoint(0,0); 
		}
		loadDialog(getString(R.string.dialog_message_loading_stations));
		cityZipLocationThread = new CityZipProgressThread(cityZipHandler);
		cityZipLocationThread.start(); 
	}
	
	final Handler cityZipHandler = new Handler() {
        public void handleMessage(Message msg) {
        	boolean result = msg.getData().getBoolean("result");
        	// On success showList has already called finish, so an exception from dismiss is
        	// ignored.
        	if(result){
        		try{
					progress.dismiss();
				}catch(Exception e){
					
				}
        	}
        	else{
        		// Clearing keyManaged lets Enter start a new search after a failure; the message
        		// the worker thread set is then shown.
        		keyManaged = false;
        		progress.dismiss();
        		showMessage();
        	}
        }
    };
	
	final Handler nearMeHandler = new Handler() { 
        public void handleMessage(Message msg) {
        	boolean result = msg.getData().getBoolean("result");
        	if(result){
        		try{
					progress.dismiss();
				}catch(Exception e){
					
				}
        	}
        	else{
        		progress.dismiss();
        		showMessage();
        	}
        }
    };
    
	final Handler autocompleteHandler = new Handler() { 
        public void handleMessage(Message msg) {
        	boolean result = msg.getData().getBoolean("result");
        	if(result){
        		List<AutoCompMessage> list = (List<AutoCompMessage>) msg.getData().getSerializable("list");
				String[] listArray = new String[list.size()];
				for(int i = 0 ; i < list.size(); i++){
					// Each suggestion becomes "City, State", the shape that search splits at the
					// comma.
					listArray[i] = new StringBuilder().append(list.get(i).getCity()).append(", ").append(list.get(i).getState()).toString();
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.searchitem,listArray);
				searchCityZip.setAdapter(adapter);
				try{
					searchCityZip.showDropDown();
				}catch(Exception e){
					
				}
        	}
        }
    };
	
	private void search() throws SocketTimeoutException{
		// Tries, in order: text that parses as an integer as a zip, a six-character postal code,
		// "City, State", the first suggestion, and finally the raw text as a city.
		keyManaged = false;
		String text = searchCityZip.getText().toString();
		try{
			// Any text Integer.parseInt accepts, such as "90210", is sent as the zip.
			Integer.parseInt(text);
			this.queryListWebService("", "", text);
		}catch(NumberFormatException e){
			String postalCode = checkPostalCode(text);
			if(!postalCode.equals("")){
				this.queryListWebService("", "", postalCode);
			}
			else{
				try{
					// For "Springfield, IL" the comma is at 11, giving city "Springfield" and
					// state from index 13, "IL"; one character after the comma is skipped. Without
					// a comma indexOf returns -1 and substring(0, -1) throws
					// IndexOutOfBoundsException.
					int i = text.indexOf(",");
					String city = text.substring(0, i);
					String state = text.substring(i+2);
					this.queryListWebService(city, state, "");
				}catch(IndexOutOfBoundsException outE){
					try{
						// Without a comma, the first suggestion in the adapter is split the same
						// way instead.
						text = searchCityZip.getAdapter().getItem(0).toString();
						int i = text.indexOf(",");
						String city = text.substring(0, i);
						String state = text.substring(i+2);
						this.queryListWebService(city, state, "");
					}catch(SocketTimeoutException exc){
						throw exc;
					}catch(Exception exc){
						// If that fails too, e.g. no adapter has been set, the city error message
						// is set and the raw text is sent as the city.
						setMessage(getString(R.string.search_city_error));
						this.queryListWebService(text, "", "");
					}
				}catch(RuntimeException ee){
					// Other runtime failures are wrapped and rethrown, so CityZipProgressThread
					// reports them as a server error.
					throw new RuntimeException(ee);
				}
			}
		}
	}
	
	/**
	 * City and zip AutoCompleteTextView
	 */
	private void autoComplete(){
		String data = (String)getLastNonConfigurationInstance();
		if (data != null){
			searchCityZip.setText(data);
		}
		// Threshold 1 lets the field filter and show the fetched suggestions from the first
		// character.
		searchCityZip.setThreshold(1);
		searchCityZip.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s){}
			public void beforeTextChanged(CharSequence s,int start,int count,int after){}
			@SuppressWarnings("static-access")
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Text with any digit never fetches suggestions. A fetch runs only when the length
				// is exactly 2, so later letters only filter that fetched list; shorter text hides
				// the drop-down.
				if(!Pattern.matches(".*\\p{Digit}.*",s)){
					if(s.length() == 2){
						autocompleteProcess(autocompleteHandler);
					}
					else if(s.length() < 2){
						searchCityZip.dismissDropDown();
					}
				}
	        }
		});
		searchCityZip.setOnKeyListener(new View.OnKeyListener(){
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean consumed = false;
				// Enter is consumed whether or not the text is empty, so it never reaches the
				// field.
				if((keyCode == KeyEvent.KEYCODE_ENTER) && !keyManaged){
					if(!searchCityZip.getText().toString().equals("")){
						startCityZipThread(); 
						keyManaged = true;
					}
					else{
						setMessage(getString(R.string.search_city_error_empty));
						showMessage();
					}
					consumed = true;
				}
				return consumed;
			}
		});
		searchCityZip.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Picking a suggestion searches at once with the text the field now holds.
				startCityZipThread(); 
			}
		});
		searchCityZip.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					// The hint is restored when the field loses focus; a click on the field clears
					// it.
					searchCityZip.setHint(getString(R.string.search_autotext_hint));
				}
			}
		});
		searchCityZip.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				searchCityZip.setHint("");
			}
		});
	}
	
	private class CityZipProgressThread extends Thread {
		Handler mHandler;
		CityZipProgressThread(Handler h) {
			mHandler = h;
		}
		public void run() {
			Message msg = mHandler.obtainMessage();
			Bundle b = new Bundle();
			try{
				// The finally block sends the message even after a return in a catch, so the
				// handler always dismisses the progress dialog. setMessage runs before sending, so
				// showMessage has the text.
				if(!checkConnection()){
					setMessage(getString(R.string.internet_error));
					b.putBoolean("result", false);
				}
				else{
					search();
					b.putBoolean("result", true);
				}
			}catch(SocketTimeoutException e){
				b.putBoolean("result", false);
				setMessage(getString(R.string.timeout_error));
				return;
			}
			catch(Exception e){
				setMessage(getString(R.string.server_error));
				b.putBoolean("result", false);
				return;
			}
			finally{
				msg.setData(b);
				mHandler.sendMessage(msg);
			}
		}
	}
	
	private class NearMeProgressThread extends Thread {
		Handler mHandler;
		NearMeProgressThread(Handler h) {
			mHandler = h;
		}
		public void run() {
			Message msg = mHandler.obtainMessage();
			Bundle b = new Bundle();
			try{
				if(!checkConnection()){
					setMessage(getString(R.string.internet_error));
					b.putBoolean("result", false);
				}
				else{
					// Empty city, state and zip make showList choose sort order 1.
					queryListWebService("", "", "");
					b.putBoolean("result", true);
				}
			}catch(SocketTimeoutException e){
				b.putBoolean("result", false);
				setMessage(getString(R.string.timeout_error));
				return;
			}
			catch(Exception e){
				setMessage(getString(R.string.server_error));
				b.putBoolean("result", false);
				return;
			}
			finally{
				msg.setData(b);
				mHandler.sendMessage(msg);
			}
		}
	}
	
	protected void showMessage(){
		final CustomToast toast = new CustomToast(this,userMessage,Toast.LENGTH_LONG);
		int layoutHeight = 0;
		// The toast sits at the top, pushed down by the search layout's height so it appears just
		// below the bar; the message is cleared after showing.
		layoutHeight = ((RelativeLayout.LayoutParams)((RelativeLayout)findViewById(R.id.search_layout)).getLayoutParams()).height;
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, layoutHeight);
		toast.show();
		setMessage("");
	}
	
	private void getPreferences(){
		// Defaults when unset: empty strings, radius 0 and noPricesPreference true.
		fuelPreference = prefs.getString("fuelPreference", "");
		memberId = prefs.getString("member_id", "");
		noPricesPreference = prefs.getBoolean("noPricesPreference", true);
		radiusPreference = prefs.getInt("radiusPreference", 0);
		authId = prefs.getString("auth_id", "");
	}

	private void showList(String city, String state, String zip){
		Intent i = new Intent(this, ListQuery.class);
		i.putExtra("list", listMessagesBytes);
		i.putExtra("city", city);
		i.putExtra("state", state);
		i.putExtra("zip", zip);
		// Sort order 1 when neither city nor zip is given, as in a near-me search, and 2
		// otherwise.
		if(city.equals("") && zip.equals("")) i.putExtra("list sort order", 1);
		else i.putExtra("list sort order", 2);
		// Center converted from degrees to E6 integers, e.g. 40.5 becomes 40500000.
		i.putExtra("center latitude", (int)(centerCityZip[0] * 1E6));
		i.putExtra("center longitude", (int)(centerCityZip[1] * 1E6));
		i.putExtra("total stations", totalStations);
		i.putExtra("total near", totalNear);
		i.putExtra("search terms", searchTerms);
		// RESULT_OK is set before ListQuery starts and this activity finishes, so the caller sees
		// success.
		setResult(RESULT_OK);
		startActivityForResult(i, 0);  
		finish();
	}
	private class MyLocationListener implements LocationListener{
		public void onLocationChanged(Location loc) {
			// A fix from either provider replaces myLocation only when isBetterLocation prefers
			// it.
			if(ConnectionUtils.isBetterLocation(loc, myLocation)){
				myLocation = loc;
			}
		}

		public void onProviderDisabled(String provider) {

		}

		public void onProviderEnabled(String provider) {

		}

		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

	}

	private void autocompleteProcess(final Handler mHandler){
		Thread t = new Thread(new Runnable() {
			public void run() {
				// Runs the suggestion fetch off the UI thread; any Throwable is swallowed, so on
				// failure no message is sent and the drop-down stays as it was.
				try{
					Message msg = mHandler.obtainMessage();
					Bundle b = new Bundle();
					String url = formAutoCompURL();
					List<AutoCompMessage> autoCompMessages = parseAutoCompXML(url);
					b.putBoolean("result", true);
					b.putSerializable("list", (Serializable) autoCompMessages);
					msg.setData(b);
					mHandler.sendMessage(msg);
				} catch (Throwable p) {							
				}
			}
		});
		t.start();
	}
}
