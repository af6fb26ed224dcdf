/*
 * Shows fuel stations as price pins on a map and reloads them from a web service as the view or
 * the user's location changes. A fresh start reads a serialized station list from the intent,
 * accepting only classes that isMapMessageClass allows. A restart after a configuration change
 * gets only zoom and center back and queries the server again. Three worker threads build an
 * encrypted query, parse the reply into shared fields (mapMessages, listMessages, center,
 * userMessage) and post a Bundle with a "result" flag. Handlers on the main thread then update the
 * pins, progress bar and toasts. Follow-me mode pans with each GPS fix, holds a wake lock and
 * reloads pins once the fix drifts far enough from the last query center.
 */
package gbis.gbandroid.gbmap;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;

import gbis.gbandroid.MainScreen;
import gbis.gbandroid.R;
import gbis.gbandroid.SearchBar;
import gbis.gbandroid.Settings;
import gbis.gbandroid.gblist.ListQuery;
import gbis.gbandroid.utils.ConnectionUtils;
import gbis.gbandroid.utils.CustomMapPin;
import gbis.gbandroid.utils.CustomProgressDialog;
import gbis.gbandroid.utils.CustomToast;
import gbis.gbandroid.utils.DateUtils;
import gbis.gbandroid.utils.FieldEncryption;
import gbis.gbandroid.utils.xmlparser.listwebservice.ListAndroidSaxFeedParser;
import gbis.gbandroid.utils.xmlparser.listwebservice.ListMessage;
import gbis.gbandroid.utils.xmlparser.mapwebservice.MapAndroidSaxFeedParser;
import gbis.gbandroid.utils.xmlparser.mapwebservice.MapMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Manages the interaction between map and list screens with connections
 * to the web service map and list methods.
 */
public class MapQuery extends MapActivity {
	
	/**
	 * Used only on a fresh start; a restored instance applies the zoom saved by
	 * onRetainNonConfigurationInstance.
	 */
	private static final int DEFAULT_ZOOM_LVL = 14;
	public static final String COORDS = "coordinates";
	
	private CustomMapView mapView;
	private MapController mc;
	/**
	 * Center of the last query in microdegrees; worker threads overwrite it before querying, and
	 * it is saved across configuration changes.
	 */
	private GeoPoint center;
	private OverlayItem overlayitem;
	private MapStationOverlay itemizedoverlay;
	private FollowMeLocationOverlay myLocationOverlay;
	private List<Overlay> mapOverlays;
	private List<ListMessage> listMessages;
	/**
	 * Stations drawn as pins; each map query replaces the list and sortByPrice reorders it in
	 * place.
	 */
	private List<MapMessage> mapMessages;

	private MapProgressThread mapThread;
	private MapMyLocationProgressThread mapMLThread;
	private ListProgressThread listThread;
	private Dialog progressDialog;
	
	private Resources res;
	
	/**
	 * userMessage holds pending toast text: worker threads set it through setMessage, and the
	 * handlers show it and reset it to the empty string.
	 */
	private String authId, memberId, searchTerms, userMessage, fuelPreference, screenPreference;
	private Integer totalStations, totalNear;
	private int radiusPreference;
	
	private MyPreferenceListener prefListener;
	private SharedPreferences prefs;
	/**
	 * followMe is inverted: true means following is off and the next toggle turns it on, false
	 * means following is active. zoomLevelFlag is true when the server reported more stations than
	 * it returned.
	 */
	private boolean noPricesPreference, followMe, zoomLevelFlag; 

	/**
	 * First holds the map list bytes from the intent; serializeListXML later overwrites it with
	 * the list results handed to the list screen.
	 */
	private byte[] messagesBytes;

	private RelativeLayout progress;

	private PowerManager.WakeLock wakelock;
	
	private final static int ACTIVITY_CREATE = 0;
	/**
	 * Request code matched in onActivityResult for the search screen.
	 */
	private static final int SEARCH_PERFORMED = 4;
	
	/**
	 * A running my-location worker clears this and its handler sets it again, so onLocationChanged
	 * does not start another while one is marked as running.
	 */
	private boolean myLocationThreadAvailable;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-null only after a configuration change, when it holds the Bundle built by
        // onRetainNonConfigurationInstance.
        Bundle data = (Bundle) getLastNonConfigurationInstance();
    	res = getResources();
    	// Placeholder so loadDialog can call isShowing before any progress dialog has been built.
    	progressDialog = new Dialog(this);
    	userMessage = "";
    	// Starts false so that the first onResume flips it to true, leaving follow mode off.
    	followMe = false;
    	myLocationThreadAvailable = true;
    	
    	prefListener = new MyPreferenceListener();
    	prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    	
	    try{
	        Bundle extras = getIntent().getExtras();
	    	// Without extras no layout is set and none of the views or overlays exist.
	    	if (extras != null) {
		        setContentView(R.layout.map);
		        mapView = (CustomMapView) findViewById(R.id.map_mapview);
		        mapView.setControl(this);
		        mc = mapView.getController();
		        if (data == null){
		        	mc.setZoom(DEFAULT_ZOOM_LVL);
		            messagesBytes = extras.getByteArray("map");
		            // The stream resolves only classes accepted by isMapMessageClass and rejects
		            // every dynamic proxy. A rejected name throws, and the outer catch finishes
		            // the activity.
		            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(messagesBytes)) {
		            	@Override
		            	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		            		if (!isMapMessageClass(desc.getName()))
		            			throw new InvalidClassException(desc.getName(), "Unexpected class in map data");
		            		return super.resolveClass(desc);
		            	}

		            	@Override
		            	protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
		            		throw new InvalidClassException("Unexpected proxy class in map data");
		            	}
		            };
		            mapMessages = (List<MapMessage>) in.readObject();
		            // Must run after mapMessages is assigned, because it compares against the
		            // list's size.
		            showMoreStationsMessage(extras.getInt("map total stations"));
		            in.close();
		            // The extras carry integer microdegrees, e.g. 40712800 for latitude 40.7128.
		            center = new GeoPoint(
		            		extras.getInt("center latitude"),
		            		extras.getInt("center longitude"));
		        }
		        else{ //restored after a configuration change
		        	mc.setZoom(data.getInt("zoom"));
		        	center = new GeoPoint(
		            		data.getInt("center latitude"),
		            		data.getInt("center longitude"));
		        	mc.setCenter(center);
		        	// Empty here; loadMapPins at the end of this method fetches the stations again
		        	// for the restored view.
		        	mapMessages = new ArrayList<MapMessage>();
		        }
				myLocationOverlay = new FollowMeLocationOverlay(this,mapView);
		        mapOverlays = mapView.getOverlays();
	        	// Added first; locateOnMap moves it to the end of the overlay list so it draws
	        	// above the pins.
	        	mapOverlays.add(myLocationOverlay);
	        	
		        getPreferences();
		        populateButtons();
		        // Needs mapOverlays and myLocationOverlay set above, since locateOnMap removes and
		        // re-appends the location overlay.
		        locateOnMap();
		        mc.animateTo(center);
		        mapView.setBuiltInZoomControls(true);
		        myLocationOverlay.enableMyLocation();
	        	myLocationOverlay.enableCompass();
	        	// A dim-screen lock that is held only while follow mode runs; onPause releases it.
	        	wakelock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(
	        		PowerManager.SCREEN_DIM_WAKE_LOCK, "WakeLock");
	        	// The worker queries around mapView's current center, which was restored just
	        	// above.
	        	if (data != null)
	        		loadMapPins();
	    	}
	    }
	    catch(Exception e){
	    	// Any failure here, a rejected class during deserialization included, closes the
	    	// activity.
	    	e.printStackTrace();
	    	finish();
	    }
    }

	/**
	 * restarts and recenters location updating when back into activity
	 */
	protected void onResume() {
	    super.onResume();
	    // Rebuilds the overlay if it is missing; this relies on mapView and mapOverlays from
	    // onCreate.
	    if(myLocationOverlay == null){
	    	myLocationOverlay = new FollowMeLocationOverlay(this,mapView);
	    	mapOverlays.add(myLocationOverlay);
	    }
        myLocationOverlay.enableMyLocation();
    	myLocationOverlay.enableCompass();
	    // onPause inverted the flag, so true here means following was on before the pause.
	    // Tracking and the wake lock resume and the flag returns to false. Trace: following
	    // (false) → onPause true → onResume follows again, false; not following (true) → onPause
	    // false → onResume true.
	    if(followMe){
	    	mc.animateTo(myLocationOverlay.getMyLocation());
		    myLocationOverlay.setFollowMe(followMe);
		    followMe = false;
		    wakelock.acquire();
	    }
	    else
	    	followMe = true;
	}
	
	public void onStart(){
		super.onStart();
		// Paired with the unregister calls in onDestroy and showList.
		prefs.registerOnSharedPreferenceChangeListener(prefListener);
	}

	public void onPause() {
	    super.onPause();
	    try{
	    	myLocationOverlay.disableCompass();
	    	myLocationOverlay.disableMyLocation();
		    myLocationOverlay.setFollowMe(false);
			// Inverts the flag so onResume can tell whether follow mode was active before the
			// pause.
			followMe = !followMe;
			if(wakelock.isHeld())
				wakelock.release();
	    }catch(Exception ex){}
	}
	
	public void onDestroy() {
		super.onDestroy();
		try{
			if(mapView != null){
				mapView.removeAllViews();
				mapView = null;
			}
			prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
		}catch(Exception e){}
	}

		private void populateButtons(){
		    // progress must be assigned here before any showProgressBar or hideProgressBar call.
		    progress = (RelativeLayout) findViewById(R.id.map_progress_area);
		    hideProgressBar();
			RelativeLayout buttonToList = (RelativeLayout) findViewById(R.id.map_to_list);
			buttonToList.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					// Same path as the list menu item: a modal dialog, then a list worker whose
					// handler dismisses it.
					loadDialog(getString(R.string.dialog_message_loading_stations));
					listThread = new ListProgressThread(listHandler);
					listThread.start();
				}
			});
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
		    MenuInflater inflater = getMenuInflater();
		    inflater.inflate(R.menu.mapoptionmenu, menu);
		    return super.onCreateOptionsMenu(menu);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		    switch (item.getItemId()) {
			    case R.id.option_menu_map_to_my_location:
					// Recenters on the current fix and reloads pins; without a fix the worker
					// queues the GPS error instead.
					loadProgressBar();
					mapMLThread = new MapMyLocationProgressThread(mapMyLocationHandler);
					mapMLThread.start();
					return true;
		    	case R.id.option_menu_map_follow_me:
		    		try{
		    			// Same toggle rule as onResume: true means start following. Any exception,
		    			// such as panning with no fix yet, shows the GPS error toast.
		    			if(followMe){
							mc.animateTo(myLocationOverlay.getMyLocation());
						    myLocationOverlay.setFollowMe(followMe);
						    followMe = false;
						    wakelock.acquire();
							item.setTitle("Stop Follow Me");
						}
						else{
							wakelock.release();
						    // Stops following; the flag goes back to true so the next selection
						    // starts following again.
						    myLocationOverlay.setFollowMe(followMe);
						    followMe = true;
							item.setTitle(getString(R.string.button_map_follow_me));
						}
					}catch(Exception ex){
							setMessage(getString(R.string.map_gps_error));
	  						showMessage();
					}
	    			return true;
			    case R.id.option_menu_map_to_list:
					loadDialog(getString(R.string.dialog_message_loading_stations));
					listThread = new ListProgressThread(listHandler);
					listThread.start();
					return true;
			    case R.id.option_menu_map_settings:
					launchSettings();
					return true;
			    case R.id.option_menu_map_home:
			    	// With the start screen preference "home", finishing with RESULT_OK hands
			    	// control back to the caller; otherwise the home screen is started explicitly.
			    	if(screenPreference.equals("home")){
			    		setResult(RESULT_OK);
			    		finish();
			    	}
			    	else
			    		showHome();
			    	return true;
			    	
			    case R.id.option_menu_map_search:
					showCityZipSearch();
		    		return true;
			    	
		        default:
		            return super.onOptionsItemSelected(item);
		    }
		}
		
		 @Override
		 public boolean onSearchRequested() {
			 showCityZipSearch();
			 return true;
		 }
		 
		 @Override
		 public Object onRetainNonConfigurationInstance() {
		     // Only zoom and center survive a configuration change; onCreate's restore path reads
		     // exactly these three keys and reloads the stations from the server.
		     Bundle savedOrientation = new Bundle();
		     savedOrientation.putInt("zoom", mapView.getZoomLevel());
		     savedOrientation.putInt("center latitude", center.getLatitudeE6());
		     savedOrientation.putInt("center longitude", center.getLongitudeE6());
		     return savedOrientation;
		 }

		 @Override
			protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
				super.onActivityResult(requestCode, resultCode, intent);
				switch(requestCode) {
				case (SEARCH_PERFORMED) :
				    // RESULT_OK from the search finishes this map with RESULT_OK too, result code
				    // 9 shows the internet error, and a cancel does nothing.
				    if (resultCode != RESULT_CANCELED) {
				    	if (resultCode == RESULT_OK){
				    		setResult(RESULT_OK);
				    		finish();
				    	}
				    	if(resultCode == 9){
				    		setMessage(res.getString(R.string.internet_error));
				    		showMessage();
				    	}
				    }
				    break;
				}
			}

			/**
			 * Locates station pins on the map. 
			 */
			private void locateOnMap()
			{	
				// Sorting first makes pins get appended with zero-price stations first and the
				// cheapest last. Later overlays draw over earlier ones, so the cheapest pin ends
				// up on top.
				sortByPrice();
				if(mapView == null)
					mapView = (CustomMapView) findViewById(R.id.map_mapview);
				// Snapshot of the current overlays; entries matched below are taken out of it, so
				// what remains are the pins to delete.
				List<Overlay> oldList = new ArrayList<Overlay>(mapView.getOverlays());
				List<MapStationOverlay> newItems = new ArrayList<MapStationOverlay>();
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
			    // Screen density factor passed to each CustomMapPin.
			    float density = metrics.density;
				try{
					for (MapMessage msg : mapMessages){
				    	BitmapFactory.Options bmfo = new BitmapFactory.Options();
		    			StateListDrawable stationIcon = new StateListDrawable();
		    			// Zero-price stations get pins with empty text but still show their logo.
		    			if(msg.getPrice() != 0){
		    				if(msg.getCountry().equals("USA")){
								// US prices keep two decimals and others one, rounded HALF_UP:
								// 3.459 becomes "3.46" and 129.97 becomes "130.0".
								BigDecimal price = new BigDecimal(msg.getPrice()).setScale(2,BigDecimal.ROUND_HALF_UP);
				    			try{
				    				// The logo is looked up by reflection on R.drawable, so "Main
				    				// St-Fuel" maps to field logo_mainstfuel. A missing field
				    				// throws, and the catch builds the same pins with
				    				// logo_generic.
				    				Field f = R.drawable.class.getField("logo_" + msg.getStationName().toLowerCase().replaceAll(" ", "").replaceAll("-", "").replaceAll("'", ""));
					    			// Focused and selected states use the pressed pin background.
					    			// The empty state set matches any state, so it is added last;
					    			// added earlier, it would shadow the others.
					    			stationIcon.addState(new int[] { android.R.attr.state_focused },  
					    		            new CustomMapPin(BitmapFactory.decodeResource(res, R.drawable.mappin_press, bmfo), 
					    		            		BitmapFactory.decodeResource(res, f.getInt(null), bmfo),price.toString(), density));
					    			stationIcon.addState(new int[] { android.R.attr.state_selected },  
					    		            new CustomMapPin(BitmapFactory.decodeResource(res, R.drawable.mappin_press, bmfo), 
					    		            		BitmapFactory.decodeResource(res, f.getInt(null), bmfo),price.toString(), density));
					    			stationIcon.addState(new int[0],  new CustomMapPin(BitmapFactory.decodeResource(res, R.drawable.mappin_default, bmfo), 
				    						BitmapFactory.decodeResource(res, f.getInt(null), bmfo),price.toString(), density));
				    			}catch(Exception e){
				    				stationIcon.addState(new int[] { android.R.attr.state_focused },  
				    	    	            new CustomMapPin(BitmapFactory.decodeResource(res, R.drawable.mappin_press, bmfo), 
				    	    	            		BitmapFactory.decodeResource(res, R.drawable.logo_generic, bmfo),price.toString(), density));
				    				stationIcon.addState(new int[] { android.R.attr.state_selected },  
				    	    	            new CustomMapPin(BitmapFactory.decodeResource(res, R.drawable.mappin_press, bmfo), 
				    	    	            		BitmapFactory.decodeResource(res, R.drawable.logo_generic, bmfo),price.toString(), density));
				    				stationIcon.addState(new int[0],  new CustomMapPin(BitmapFactory.decodeResource(res, R.drawable.mappin_default, bmfo), 
				    	    	            		BitmapFactory.decodeResource(res, R.drawable.logo_generic, bmfo),price.toString(), density));
				    			}
		    				}
		    				else{
		    					BigDecimal price = new BigDecimal(msg.getPrice()).setScale(1,BigDecimal.ROUND_HALF_UP);
				    			try{
				    				Field f = R.drawable.class.getField("logo_" + msg.getStationName().toLowerCase().replaceAll(" ", "").replaceAll("-", "").replaceAll("'", ""));
					    			stationIcon.addState(new int[] { android.R.attr.state_focused },  
					    		            new CustomMapPin(BitmapFactory.decodeResource(res, R.drawable.mappin_press, bmfo), 
					    		            		BitmapFactory.decodeResource(res, f.getInt(null), bmfo),price.toString(), density));
					    			stationIcon.addState(new int[] { android.R.attr.state_selected },  
					    		            new CustomMapPin(BitmapFactory.decodeResource(res, R.drawable.mappin_press, bmfo), 
					    		            		BitmapFactory.decodeResource(res, f.getInt(null), bmfo),price.toString(), density));
					    			stationIcon.addState(new int[0],  new CustomMapPin(BitmapFactory.decodeResource(res, R.drawable.mappin_default, bmfo), 
				    						BitmapFactory.decodeResource(res, f.getInt(null), bmfo),price.toString(), density));
				    			}catch(Exception e){
				    				stationIcon.addState(new int[] { android.R.attr.state_focused },  
				    	    	            new CustomMapPin(BitmapFactory.decodeResource(res, R.drawable.mappin_press, bmfo), 
				    	    	            		BitmapFactory.decodeResource(res, R.drawable.logo_generic, bmfo),price.toString(), density));
				    				stationIcon.addState(new int[] { android.R.attr.state_selected },  
				    	    	            new CustomMapPin(BitmapFactory.decodeResource(res, R.drawable.mappin_press, bmfo), 
				    	    	            		BitmapFactory.decodeResource(res, R.drawable.logo_generic, bmfo),price.toString(), density));
				    				stationIcon.addState(new int[0],  new CustomMapPin(BitmapFactory.decodeResource(res, R.drawable.mappin_default, bmfo), 
				    	    	            		BitmapFactory.decodeResource(res, R.drawable.logo_generic, bmfo),price.toString(), density));
				    			}
		    				}
		    			}
		    			else{
		    				BigDecimal price = new BigDecimal(msg.getPrice()).setScale(2,BigDecimal.ROUND_HALF_UP);
			    			try{
			    				Field f = R.drawable.class.getField("logo_" + msg.getStationName().toLowerCase().replaceAll(" ", "").replaceAll("-", "").replaceAll("'", ""));
				    			stationIcon.addState(new int[] { android.R.attr.state_focused },  
				    		            new CustomMapPin(BitmapFactory.decodeResource(res, R.drawable.mappin_press, bmfo), 
				    		            		BitmapFactory.decodeResource(res, f.getInt(null), bmfo),"", density));
				    			stationIcon.addState(new int[] { android.R.attr.state_selected },  
				    		            new CustomMapPin(BitmapFactory.decodeResource(res, R.drawable.mappin_press, bmfo), 
				    		            		BitmapFactory.decodeResource(res, f.getInt(null), bmfo),"", density));
				    			stationIcon.addState(new int[0],  new CustomMapPin(BitmapFactory.decodeResource(res, R.drawable.mappin_default, bmfo), 
			    						BitmapFactory.decodeResource(res, f.getInt(null), bmfo),"", density));
			    			}catch(Exception e){
			    				stationIcon.addState(new int[] { android.R.attr.state_focused },  
			    	    	            new CustomMapPin(BitmapFactory.decodeResource(res, R.drawable.mappin_press, bmfo), 
			    	    	            		BitmapFactory.decodeResource(res, R.drawable.logo_generic, bmfo),"", density));
			    				stationIcon.addState(new int[] { android.R.attr.state_selected },  
			    	    	            new CustomMapPin(BitmapFactory.decodeResource(res, R.drawable.mappin_press, bmfo), 
			    	    	            		BitmapFactory.decodeResource(res, R.drawable.logo_generic, bmfo),"", density));
			    				stationIcon.addState(new int[0],  new CustomMapPin(BitmapFactory.decodeResource(res, R.drawable.mappin_default, bmfo), 
			    	    	            		BitmapFactory.decodeResource(res, R.drawable.logo_generic, bmfo),"", density));
			    			}
		    			}
		    			
		    			/*Changes the icon anchor so that the bottom of the pin is aligned with the point*/
		    			int width = stationIcon.getIntrinsicWidth();
		    			int height = stationIcon.getIntrinsicHeight();
		    			// Bounds are relative to the geo point: a bottom edge at 0 puts the pin's
		    			// tip on the point, and x runs from -13 to width-13, which shifts the
		    			// image 13 pixels left.
		    			stationIcon.setBounds(-13, 0-height, width-13, 0);   
		    		    
		    			// Each station gets its own overlay holding a single item, which is why
		    			// showPinFront can read item 0.
		    			itemizedoverlay = new MapStationOverlay(stationIcon,msg,this);	
		    		    // Degrees are converted to truncated microdegrees, e.g. 40.7128 →
		    		    // 40712800.
		    		    GeoPoint point = new GeoPoint((int)(msg.getLatitude()*1E6),(int)(msg.getLongitude()*1E6));
		    	        // The snippet carries the station id as text; showPinFront matches on it.
		    	        overlayitem = new OverlayItem(point, msg.getStationName(), Integer.toString(msg.getStationId()));
		    	        itemizedoverlay.addOverlay(overlayitem);
		    	        
		    	        /**
		    	         * if list of pins to repaint does not contain this station
		    	         * add station to newly painted pins list. Otherwise, remove
		    	         * station from list of potentially unused pins
		    	         */
		    	        if(!oldList.contains(itemizedoverlay)){
		    	        	// Whether a pin already exists depends on MapStationOverlay's
		    	        	// equality. A matched station keeps its existing overlay and the
		    	        	// freshly built one is dropped.
		    	        	newItems.add(itemizedoverlay);
		    	        }
		    	        else
		    	        	oldList.remove(itemizedoverlay);
					}
					
					//remove unused pins
					for(int i = 0; i < oldList.size(); i++){
						// Skips the location overlay so the cleanup never removes it.
						if(!oldList.get(i).equals(myLocationOverlay))
							mapOverlays.remove(oldList.get(i));
					}
					
					//redraw pins
					for(int i = 0; i < newItems.size(); i++)
			    		mapOverlays.add(newItems.get(i));
					// Removing and re-adding keeps the location overlay last, so it draws above
					// every pin.
					mapOverlays.remove(myLocationOverlay);
					mapOverlays.add(myLocationOverlay);
					mapView.invalidate();
				}catch(Exception e){
					// Errors are only logged, and the map keeps whatever overlays it had at that
					// point.
					e.printStackTrace();
				}
		}
		
		/**
		 * Reloads pins for the map's current center on a background thread; the results arrive in
		 * mapHandler.
		 */
		public void loadMapPins(){
			loadProgressBar();
			mapThread = new MapProgressThread(mapHandler);
			mapThread.start();
		}
		
		private String formMapURL() {
			try {
				int spanlat = mapView.getLatitudeSpan();
			 	int spanlong = mapView.getLongitudeSpan();
			    // Pipe-separated fields: center, then center plus and minus half the visible span
			    // on each axis, a price flag, the fuel type, a fixed 5, the auth id and a
			    // timestamp. Example: latitude 40000000 with span 20000 gives 40.0, 40.01 and
			    // 39.99.
			    String query = Double.toString(center.getLatitudeE6()/1E6)+"|"+
			    	Double.toString(center.getLongitudeE6()/1E6)+"|"+
			    	Double.toString((center.getLatitudeE6()+spanlat/2)/1E6)+"|"+
			    	Double.toString((center.getLongitudeE6()+spanlong/2)/1E6)+"|"+
			    	Double.toString((center.getLatitudeE6()-spanlat/2)/1E6)+"|"+
			    	Double.toString((center.getLongitudeE6()-spanlong/2)/1E6)+"|"+
			    	(noPricesPreference?0:1)+"|"+
			    	fuelPreference+"|"+
			    	"5"+"|"+
			    	authId+"|"+
			    	DateUtils.getTimeStampQueries();
			    // The query is Triple DES encrypted, Base64 encoded and then URL encoded into the
			    // q parameter.
			    String url = "http://" + getText(R.string.host).toString() +
			    	getText(R.string.screen_path).toString() + "?q=" +
			    	URLEncoder.encode(FieldEncryption.encode64(FieldEncryption.encryptTripleDES(query)));
			    return url; 
			}
			catch (UnsupportedEncodingException e) {
			    // Failures become unchecked; the worker thread's catch turns them into a failed
			    // result.
			    throw new RuntimeException(e);
			} catch (Exception e){
				throw new RuntimeException(e);
			}
		}

		private void parseMapXML(String url) throws SocketTimeoutException{
			MapAndroidSaxFeedParser parser = new MapAndroidSaxFeedParser(url);
			// Runs on the worker thread; the pins change only later, when mapHandler calls
			// locateOnMap.
			mapMessages = parser.parse();
			showMoreStationsMessage(parser.parseTotalStations());
		}
		
		private void queryMapWebService() throws SocketTimeoutException{
			// Preferences are read again so that a changed fuel type or price flag applies to this
			// query.
			getPreferences();
			String url = formMapURL();
			parseMapXML(url);
		}
		
		/**
		 * Forms the query string for the list query
		 */
		private String formListURL(){
			try {
			    // Uses the list path and the same encryption as formMapURL. Fields: center, three
			    // empty fields, the radius preference, a fixed 50, fuel type, member id, price
			    // flag, an empty field, auth id, a fixed 1 and a timestamp.
			    String query = center.getLatitudeE6()/1E6+"|"+
			    	center.getLongitudeE6()/1E6+"|"+
			    	""+"|"+
			    	""+"|"+
			    	""+"|"+
			    	radiusPreference+"|"+
			    	50+"|"+
			    	fuelPreference+"|"+
			    	memberId+"|"+
			    	(noPricesPreference?0:1)+"|"+
			    	""+"|"+
			    	authId+"|"+
			    	"1"+"|"+
			    	DateUtils.getTimeStampQueries();
			    String url = "http://" + getText(R.string.host).toString() +
		    			getText(R.string.list_path).toString() + "?q=" +
		    			URLEncoder.encode(FieldEncryption.encode64(FieldEncryption.encryptTripleDES(query)));
			    return url; 
			}
			catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			} catch (Exception e){
				throw new RuntimeException(e);
			}
		}
		
		private void parseListXML(String url) throws SocketTimeoutException{
			ListAndroidSaxFeedParser parser = new ListAndroidSaxFeedParser(url);
			// Keeps the station list and the three values that showList forwards to the list
			// screen.
			listMessages = parser.parse();
			totalStations = parser.parseTotal();
			totalNear = parser.parseTotalNear();
			searchTerms = parser.parseSearchTerms();
		}
		
		private void serializeListXML() {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				ObjectOutput out = new ObjectOutputStream(bos);
				out.writeObject(listMessages);
				out.close();
				messagesBytes = bos.toByteArray();
			} catch (IOException e) {
				// On an IOException the error is only logged and messagesBytes keeps its previous
				// contents.
				e.printStackTrace();
			}
		}
		
		/**
		 * Accepts a serialized class name only if its package is java.lang, java.util, java.math,
		 * gbis.gbandroid or a subpackage of gbis.gbandroid. Array descriptors are unwrapped first:
		 * "[Ljava.lang.String;" becomes java.lang.String and passes, "[I" passes as a primitive
		 * array, and a default-package class has package "" and fails.
		 */
		private static boolean isMapMessageClass(String name){
			String type = name;
			while(type.startsWith("["))
				type = type.substring(1);
			if(type.startsWith("L") && type.endsWith(";"))
				type = type.substring(1, type.length() - 1);
			else if(name.startsWith("[") && type.length() == 1)
				return true;
			int lastDot = type.lastIndexOf('.');
			String pkg = lastDot < 0 ? "" : type.substring(0, lastDot);
			return pkg.equals("java.lang") || pkg.equals("java.util") || pkg.equals("java.math")
					|| pkg.equals("gbis.gbandroid") || pkg.startsWith("gbis.gbandroid.");
		}
		
		/**
		 * Runs entirely on the list worker and ends by launching the list screen and finishing
		 * this activity.
		 */
		private void queryListWebService() throws SocketTimeoutException{
			getPreferences();
			String url = formListURL();
			parseListXML(url);
			serializeListXML();
			showList();
		}
				
		public void unregisterPreferencesListener(){
			prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
		}
		
		private void showMoreStationsMessage(int totalStations){
			// Example: 120 stations reported but 50 returned sets the flag, and mapHandler shows
			// the zoom hint.
			if(totalStations > mapMessages.size())
				zoomLevelFlag = true;
			else
				zoomLevelFlag = false;
		}
		
		private void getPreferences(){
			// Defaults when unset: empty strings, noPricesPreference true, radius 0.
			fuelPreference = prefs.getString("fuelPreference", "");
			noPricesPreference = prefs.getBoolean("noPricesPreference", true);
			memberId = prefs.getString("member", "");
			screenPreference = prefs.getString("screenPreference", "");
			radiusPreference = prefs.getInt("radiusPreference", 0);
			authId = prefs.getString("auth_id", "");
		}
		
		private void loadProgressBar(){
			showProgressBar();
		}	
		
		public GeoPoint getMyLocation(){
			return myLocationOverlay.getMyLocation();
		}
		
		private class FollowMeLocationOverlay extends MyLocationOverlay{

			/**
			 * Separate from the activity's inverted flag; true here means the map pans with each
			 * fix.
			 */
			private boolean followMe = false;
	        private boolean error = false;
	        private Paint paint = new Paint();
	        private Drawable drawable;
	        private int width;
	        private int height;

			public FollowMeLocationOverlay(Context context, MapView mapView) {
				super(context, mapView);
			}
			
			public void setFollowMe(boolean followMe){
				this.followMe = followMe;
			}
			
			public boolean isFollowMe(){
				return followMe;
			}

			@Override
	        protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation, long when) {
	            // After the first exception from the default drawing, error stays true and every
	            // later frame uses the fallback below.
	            if (!error) {
	                try {
	                	super.drawMyLocation(canvas, mapView, lastFix, myLocation, when);
	                } catch (Exception e) {
	                    // Draw it ourselves using fall-back technique.
	                    error = true;
	                }
	            } if (error) {
	            	// The drawable and its size are loaded once, on the first fallback draw.
	            	if (drawable == null) {
	            		drawable = mapView.getContext().getResources().getDrawable(R.drawable.mylocation);
	            		width = drawable.getIntrinsicWidth();
	            		height = drawable.getIntrinsicHeight();
	            	}
	                Projection p = mapView.getProjection();
	                // Converts the fix's accuracy radius from metres to pixels at the current
	                // zoom.
	                float accuracy = p.metersToEquatorPixels(lastFix.getAccuracy());
	                Point loc = p.toPixels(myLocation, null);

	                paint.setAntiAlias(true);
	                // Opaque blue in ARGB; the alpha is changed per circle below.
	                paint.setColor(0xFF0000FF);
	                // The translucent accuracy circle is drawn only when its radius exceeds 10
	                // pixels, the radius of the solid dot drawn next.
	                if (accuracy > 10) {
	                    paint.setAlpha(0x32);
	                    canvas.drawCircle(loc.x, loc.y, accuracy, paint);
	                }
	                paint.setAlpha(0xFF);
	                canvas.drawCircle(loc.x, loc.y, 10, paint);
	                // Centers the location drawable on the fix's pixel position.
	                drawable.setBounds(loc.x - width / 2, loc.y - height / 2, loc.x + width / 2, loc.y + height / 2);
	                drawable.draw(canvas);
	            }
			}
			
			public void onLocationChanged(Location location){
				super.onLocationChanged(location);
				// While following, each fix pans the map. Pins reload only when the fix is more
				// than 400 from center and no my-location worker is marked as running, and that
				// reload moves center to the fix.
				if(isFollowMe()){
					mc.animateTo(myLocationOverlay.getMyLocation());
					if(isNeededToUpdate() && myLocationThreadAvailable){
					    loadProgressBar();
						mapMLThread = new MapMyLocationProgressThread(mapMyLocationHandler);
						mapMLThread.start();
					}
				}
			}
		}
		
		protected boolean isRouteDisplayed() {
	        return false;
	    }
		
		public void loadDialog(String text){
			// A new dialog is built only when none is showing, so repeated taps do not stack
			// dialogs.
			if (!progressDialog.isShowing()){
				CustomProgressDialog.Builder builder = new CustomProgressDialog.Builder(this);
		    	builder.setMessage(text);
		    	progressDialog = builder.create();
		    	progressDialog.setCancelable(true);
		    	progressDialog.show();
			}
		}
		
		public void closeDialog(){
			progressDialog.dismiss();
		}
		
		/**
		 * Moves the pin of the given station on top of the others and shows it focused
		 */
		public void showPinFront(MapMessage station){
			boolean found = false;
			MapStationOverlay stationOverlay = null;
			// Linear search that skips the location overlay; every other overlay is cast to
			// MapStationOverlay and matched by its item's snippet against the station id.
			for(int i = 0; i < mapOverlays.size() && !found; i++){
				if(!mapOverlays.get(i).equals(myLocationOverlay) &&
						((MapStationOverlay) mapOverlays.get(i)).getItem(0).getSnippet().equals(Integer.toString(station.getStationId()))){
					stationOverlay = (MapStationOverlay) mapOverlays.get(i);
					mapOverlays.remove(i);
					found = true;
				}
			}
			// Re-adding at the end makes this pin draw last, on top; its item marker is then set
			// from the focused-state drawable.
			mapOverlays.add(stationOverlay);
			stationOverlay.getItem(0).setMarker(stationOverlay.getItem(0).getMarker(android.R.attr.state_focused));
		}

		/**
		 * The handlers are created while the activity is constructed on the main thread, so
		 * handleMessage runs there and may touch views. Worker threads only send a Bundle carrying
		 * "result".
		 */
		final Handler mapHandler = new Handler() {
	        public void handleMessage(Message msg) {
	        	try{
		        	// On success the zoom hint shows when zoomLevelFlag is set and the pins are
		        	// redrawn; in both branches a pending message is shown once and then cleared.
		        	if(msg.getData().getBoolean("result")){
		    			hideProgressBar();
		    			if(!zoomLevelFlag)
		    				((TextView)findViewById(R.id.map_zoom_message_label)).setVisibility(View.INVISIBLE);
		    			else
		    				((TextView)findViewById(R.id.map_zoom_message_label)).setVisibility(View.VISIBLE);
		    			locateOnMap();
		    			if(!userMessage.equals("")){
				    		showMessage();
				    		userMessage = "";
				    	}
		    		}
		    		else{  
		    			hideProgressBar();
		    			if(!userMessage.equals("")){
				    		showMessage();
				    		userMessage = "";
				    	}
		    		}
	        	}catch(Exception e){}
	        }
		};
		
		final Handler listHandler = new Handler() {
	        public void handleMessage(Message msg) {
	        	try{
	        		// Dismisses the dialog opened by loadDialog whatever the outcome; only
	        		// failures need a toast, since success has already opened the list screen.
	        		progressDialog.dismiss();
	        	}catch(Exception e){}
        		if(!msg.getData().getBoolean("result")){
	        		showMessage();
		    		userMessage = "";
        		}
	        }
		};
		
		final Handler mapMyLocationHandler = new Handler() {
			public void handleMessage(Message msg) {
				if(msg.getData().getBoolean("result")){
					hideProgressBar();
					locateOnMap();
				}
				else{  
					hideProgressBar();
	    			showMessage();
		    		userMessage = "";
				}
				// Re-enables my-location reloads for onLocationChanged on success and on failure.
				myLocationThreadAvailable = true;
			}
		};
		
		private class MyPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener{
			@Override
			public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
				// Only the two keys that change the map query trigger a reload; other settings are
				// picked up at the next query.
				if(key.equals("fuelPreference") || key.equals("noPricesPreference"))
					refreshMap();
			}		
		}
		
		private class MapMyLocationProgressThread extends Thread{
			
			Handler mHandler;
			
			MapMyLocationProgressThread(Handler h){
				mHandler = h;
			}
			
			@Override
			public void run(){
				Message msg = mHandler.obtainMessage();
				// Cleared when the run starts; mapMyLocationHandler sets it back after the result
				// arrives.
				myLocationThreadAvailable = false;
				Bundle b = new Bundle();
				try{
					if(!checkConnection()){
						setMessage(getString(R.string.internet_error));
						b.putBoolean("result", false);
					}
					else{
						// Without a fix the result is false and the GPS error is queued.
						if(myLocationOverlay != null && myLocationOverlay.getMyLocation() != null){
							mc.animateTo(myLocationOverlay.getMyLocation());
							// center becomes the fix before the query, so both the query and later
							// distance checks measure from it.
							center = new GeoPoint(
									myLocationOverlay.getMyLocation().getLatitudeE6(),
									myLocationOverlay.getMyLocation().getLongitudeE6());
							queryMapWebService();
							b.putBoolean("result", true);
						}
						else{
							b.putBoolean("result", false);
							setMessage(getString(R.string.map_gps_error));
						}
					}
				}
				catch(SocketTimeoutException e){
					b.putBoolean("result", false);
					setMessage(getString(R.string.timeout_error));
				}
				catch (Exception e) {
					setMessage(getString(R.string.server_error));
					b.putBoolean("result", false);
				}
				finally{
					// The finally block posts exactly one message per run, so the handler always
					// hides the progress bar.
					msg.setData(b);
					mHandler.sendMessage(msg);
				}
			}
		}
		
		private class MapProgressThread extends Thread{
			
			Handler mHandler;
			
			MapProgressThread(Handler h){
				mHandler = h;
			}
			
			@Override
			public void run(){
				Message msg = mHandler.obtainMessage();
				Bundle b = new Bundle();
				try{
					if(!checkConnection()){
						setMessage(getString(R.string.internet_error));
						b.putBoolean("result", false);
					}
					else{
						// The query area follows wherever the user has panned the map.
						center = mapView.getMapCenter();
						queryMapWebService();
						b.putBoolean("result", true);
					}
				}
				catch(SocketTimeoutException e){
					b.putBoolean("result", false);
					setMessage(getString(R.string.timeout_error));
				}
				catch (RuntimeException e) {
					// No message text is set for any RuntimeException. Because Bundle.getBoolean
					// returns false for a missing key, mapHandler treats both outcomes of this
					// check as a failure.
					if(!e.getClass().toString().equals("class android.view.ViewRoot$CalledFromWrongThreadException"))
						b.putBoolean("result", false);
				}
				catch (Exception e) {
					setMessage(getString(R.string.server_error));
					b.putBoolean("result", false);
				}
				finally{
					msg.setData(b);
					mHandler.sendMessage(msg);
				}
			}
		}

		private class ListProgressThread extends Thread{
			
			Handler mHandler;
			
			ListProgressThread(Handler h){
				mHandler = h;
			}
			
			@Override
			public void run(){
				Message msg = mHandler.obtainMessage();
				Bundle b = new Bundle();
				try{
					if(!checkConnection()){
						setMessage(getString(R.string.internet_error));
						b.putBoolean("result", false);
					}
					else{
						// On success this call has already started the list screen and finished
						// this activity.
						queryListWebService();
						b.putBoolean("result", true);
					}
				}
				catch(SocketTimeoutException e){
					b.putBoolean("result", false);
					setMessage(getString(R.string.timeout_error));
				}
				catch (Exception e) {
					setMessage(getString(R.string.server_error));
					b.putBoolean("result", false);
				}
				finally{
					msg.setData(b);
					mHandler.sendMessage(msg);
				}
			}
		}
		
		private boolean checkConnection(){
			return ConnectionUtils.isConnectedToAny(this);
		}
		
		private void setMessage(String message){
			userMessage = message;
		}
		
		private void showMessage(){
			// Shows whatever userMessage holds; callers clear it afterwards.
			CustomToast toast = new CustomToast(this, userMessage, Toast.LENGTH_LONG);	
			toast.show();
		}
		
		private void hideProgressBar(){
			progress.setVisibility(View.INVISIBLE);
		}		
		
		private void showProgressBar(){
			progress.setVisibility(View.VISIBLE);
		}
		
		private class MyComparator implements Comparator<MapMessage> {
		    public MyComparator() {
		    }

		    public int compare(
		    		MapMessage station1, 
		    		MapMessage station2) {
		    	// Zero prices sort after any real price, and real prices sort in ascending order.
		    	if(station1.getPrice() == 0 && station2.getPrice() != 0)
		    		return 1;
		    	else if(station2.getPrice() == 0 && station1.getPrice() != 0)
		    		return -1;
		    	else
		    		return Double.compare(station1.getPrice(), station2.getPrice());
		    }
		}
		
		private void sortByPrice() {
			Collections.sort(mapMessages, new MyComparator());
			// Example: [3.10, 0, 2.95] sorts to [2.95, 3.10, 0] and reverses to [0, 3.10, 2.95].
			Collections.reverse(mapMessages);
		}
		
		private void refreshMap(){
			getPreferences();
			// Clearing drops every pin and the location overlay; locateOnMap re-appends the
			// location overlay when the worker's results arrive.
			mapView.getOverlays().clear();
			loadProgressBar();
			mapThread = new MapProgressThread(mapHandler);
			mapThread.start();
		}
		
		/**
		 * Launches list query screen
		 */
		private void showList(){
	    	Intent i = new Intent(this, ListQuery.class);
	    	// At this point messagesBytes holds the serialized list results from serializeListXML.
	    	i.putExtra("list", messagesBytes);
	    	i.putExtra("center latitude", center.getLatitudeE6());
	    	i.putExtra("center longitude", center.getLongitudeE6());
	    	i.putExtra("city", "");
	    	i.putExtra("state", "");
	    	i.putExtra("zip", "");
	    	i.putExtra("total stations", totalStations);
	    	i.putExtra("total near", totalNear);
	    	i.putExtra("search terms", searchTerms);
			// Unregistered first so preference changes no longer trigger refreshMap on this
			// closing activity.
			unregisterPreferencesListener();
	    	startActivityForResult(i, ACTIVITY_CREATE);
	    	setResult(RESULT_OK);
			finish();
		}
		
		/**
		 * Launches the settings screen
		 */
		private void launchSettings() {
	    	Intent i = new Intent(this, Settings.class);
	    	startActivity(i);
		}
		
		private void showCityZipSearch() {
	    	Intent i = new Intent(this, SearchBar.class);
	    	// The result comes back to onActivityResult under SEARCH_PERFORMED.
	    	startActivityForResult(i, SEARCH_PERFORMED);
		}
		
	    /**
	     * Launches home screen and finish()'s activity
	     */
		private void showHome(){
			Intent i = new Intent(this, MainScreen.class);
			// The "force home" extra goes to MainScreen; this activity then closes with RESULT_OK.
			i.putExtra("force home", true);
	    	startActivity(i);
	    	setResult(RESULT_OK);
	    	finish();
		}

		public double getMapDistance(){
			// Same formula as getMyLocationDistance, measured from the stored center to the map's
			// current center.
			return ((Math.sqrt(Math.pow(
					Math.abs(center.getLatitudeE6())-Math.abs(mapView.getMapCenter().getLatitudeE6()), 2)+
					Math.pow(Math.abs(center.getLongitudeE6())-Math.abs(mapView.getMapCenter().getLongitudeE6()), 2))
					*111)/.001)/1E6; //distance in meters from center
		}
		
		/**
		 * Returns distance from the map center to the current location
		 */
		private double getMyLocationDistance(){
			// Subtracts absolute microdegree values per axis, takes the Euclidean length and
			// scales it by 111000 per degree. A latitude change of 4000 microdegrees gives 4000 ×
			// 111 / 0.001 / 1E6 = 444.
			return ((Math.sqrt(Math.pow(
					Math.abs(center.getLatitudeE6())-Math.abs(myLocationOverlay.getMyLocation().getLatitudeE6()), 2)+
					Math.pow(Math.abs(center.getLongitudeE6())-Math.abs(myLocationOverlay.getMyLocation().getLongitudeE6()), 2))
					*111)/.001)/1E6; //distance in meters from center
		}
		
		/**
		 * Determines if user moved a great enough distance to reload map pins.
		 * @return <tt>true</tt> if update is needed, <tt>false</tt> otherwise.
		 */
		private boolean isNeededToUpdate(){
			// With 111000 per degree, 400 corresponds to roughly 0.0036 degrees of movement.
			return (getMyLocationDistance() > 400);
		}
}
