/*
 * Shows one fuel station on a map screen. onCreate reads the station's name, coordinates, address,
 * city, price and time spotted from the launching intent's extras. populateButtons then fills in
 * the title, logo and close button, and locateOnMap zooms, centres and adds a one-item overlay
 * whose marker combines a pin, the logo and the price. Tapping the marker opens a dialog built
 * from the same fields, with a fuel label chosen from the saved fuel preference. The fields set in
 * onCreate are the state that every later step reads.
 */
package gbis.gbandroid.station;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import gbis.gbandroid.R;
import gbis.gbandroid.utils.CustomDialog;
import gbis.gbandroid.utils.CustomMapPin;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MapDialog extends MapActivity {
	
	/**
	 * Zoom level set on the controller in locateOnMap before it animates to the station.
	 */
	static final int DEFAULT_ZOOM_LVL = 16;
	
	private MapView mapView;
	private GeoPoint center;
	private String stationNm;
	private String address;
	private String city;
	private String price;
	/**
	 * Holds the stored "fuelPreference" string, or "" when none is saved, and is compared against
	 * the *_type strings in getFuelType.
	 */
	private Object fuelPreference; 
	private SharedPreferences prefs; 
	private String timeSpotted;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_map);
		
		mapView = (MapView) findViewById(R.id.station_mapview);
		
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			// If reading the extras throws, the stack trace is printed and any field not yet
			// assigned stays null.
			try {
				stationNm = extras.getString("station_nm");
				
				// GeoPoint takes integer microdegrees, so the extras carry ints; for example 40.7
				// degrees arrives as 40700000.
				center = new GeoPoint(extras.getInt("center latitude"), extras.getInt("center longitude"));
				
				address = extras.getString("station address"); 
				city = extras.getString("city");
				price = extras.getString("price");
				timeSpotted = extras.getString("time spotted");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// prefs must be assigned before getPreferences runs, because that method reads from it.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		getPreferences();	
		
		// The order matters: populateButtons and locateOnMap both read stationNm, and locateOnMap
		// also needs mapView and center from the steps above.
		populateButtons();
		locateOnMap();
	}
	
	public void populateButtons(){
		
		((TextView) findViewById(R.id.dialog_title)).setText(stationNm);
		final Button buttonClose = (Button) findViewById(R.id.dialog_close);
		
		// Look up the station's logo drawable by name, falling back to the generic logo
		try{
			// The resource name is the lowercased station name with spaces, hyphens and
			// apostrophes removed, so "Joe's Gas-Mart" looks up logo_joesgasmart. getInt(null)
			// reads the static resource id from that field, and any exception switches to the
			// generic logo.
			Field f = (Field)R.drawable.class.getField("logo_" + stationNm.toLowerCase().replaceAll(" ", "").replaceAll("-", "").replaceAll("'", ""));
		((ImageView)findViewById(R.id.dialog_icon)).setImageDrawable(getResources().getDrawable(f.getInt(null)));
		}catch(Exception e){
			((ImageView)findViewById(R.id.dialog_icon)).setImageDrawable(getResources().getDrawable(R.drawable.logo_generic)); 
		}
		buttonClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Enlarge the close button's touch area
		final View parent = (View) buttonClose.getParent();
		// Posting the work to the parent defers it until after layout, so getHitRect returns the
		// button's real bounds rather than an empty rectangle.
		parent.post(new Runnable(){
			@Override
			public void run(){
				final Rect r = new Rect();
				buttonClose.getHitRect(r);
				// Widens the hit rectangle by 15 raw pixels on each side, not scaled by density,
				// so a 40x40 button becomes a 70x70 touch area.
				r.top -= 15;
				r.left -= 15;
				r.right += 15;
				r.bottom += 15;
				parent.setTouchDelegate(new TouchDelegate(r, buttonClose));
			}
		}
		);
		
		
	}

	
	
	
// locateOnMap() :: ---------------------------------------------------------local method
private void locateOnMap(){
	
	// BitMap Factory -------------------------------------------
	BitmapFactory.Options bmfo = new BitmapFactory.Options();

	// MapView & MapController ----------------------------------
	MapController mc = mapView.getController();
	mc.setZoom(DEFAULT_ZOOM_LVL);
		
	// Density
	DisplayMetrics metrics = new DisplayMetrics();  
	// The screen density is passed to CustomMapPin together with the pin bitmap, the logo bitmap
	// and the price.
	getWindowManager().getDefaultDisplay().getMetrics(metrics);         
	float density = metrics.density;  
		
	// CustomMapPin
	CustomMapPin mapPin = null; 
	
	Field f;
	try{
		// Uses the same name-to-logo rule as populateButtons but decodes the resource to a bitmap,
		// falling back to logo_generic on any exception.
		f = (Field)R.drawable.class.getField("logo_" + stationNm.toLowerCase().replaceAll(" ", "").replaceAll("-", "").replaceAll("'", ""));
		 mapPin = new CustomMapPin(BitmapFactory.decodeResource(getResources(), R.drawable.mappin_default, bmfo), 
							BitmapFactory.decodeResource(getResources(), f.getInt(null), bmfo), price, density);
		
	}catch(Exception e){
		 mapPin = new CustomMapPin(BitmapFactory.decodeResource(getResources(), R.drawable.mappin_default, bmfo), 
				BitmapFactory.decodeResource(getResources(), R.drawable.logo_generic, bmfo), price, density);
	}
	
	
	// StationItemizedOverlay		
	StationItemizedOverlay itemizedOverlay = new StationItemizedOverlay(mapPin);
		
	mc.animateTo(center);

	// A single item at the station's position, with an empty title and snippet.
	OverlayItem overlayitem = new OverlayItem(center, "", "");
	itemizedOverlay.addOverlay(overlayitem);
	// Each call adds a new overlay to the map's list, so locateOnMap runs once, from onCreate.
	mapView.getOverlays().add(itemizedOverlay);
	
}// :: locateOnMap() ------------------------------------------------------- local method end.
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	/**
	 * Keeps its items in a list; ItemizedOverlay reads that list through size and createItem once
	 * populate has been called.
	 */
	private class StationItemizedOverlay extends ItemizedOverlay<OverlayItem> {
		private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
		
		public StationItemizedOverlay(Drawable defaultMarker) {
			// boundCenterBottom places the marker so that its bottom centre sits on the item's
			// point.
			super(ItemizedOverlay.boundCenterBottom(defaultMarker));
			
		}
		
		public void addOverlay(OverlayItem overlay) {
		    mOverlays.add(overlay);
		    // populate must follow each add so that ItemizedOverlay re-reads size() and
		    // createItem; otherwise the new item is neither drawn nor tappable.
		    populate();
		}
	
		protected OverlayItem createItem(int i) {
		  return mOverlays.get(i);
		}
		
		public int size() {
			return mOverlays.size();
		}
		
		/**
		 * The shadow argument is ignored and false is always passed on.
		 */
		public void draw(Canvas canvas, MapView mapView, boolean shadow){
			// Always draw without the shadow
			super.draw(canvas, mapView, false);
		}

		/**
		 * The index is not used because the overlay holds only the station item. Returning true
		 * marks the tap as handled.
		 */
		protected boolean onTap(int index) {

			// Instantiate our custom builder
			CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(MapDialog.this);
			
			// Instantiate a LayoutInflater
			LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

			// Inflate the station dialog layout
			View layout = li.inflate(R.layout.mapstationdialog, null);

			// Pass our inflated view to the builder
			dialogBuilder.setContentView(layout);

			// Set Title
			dialogBuilder.setTitle(stationNm);
			
			try{
				
				Field f = (Field)R.drawable.class.getField("logo_" + stationNm.toLowerCase().replaceAll(" ", "").replaceAll("-", "").replaceAll("'", ""));
				dialogBuilder.setIcon(getResources().getDrawable(f.getInt(null)));
			
				}catch(Exception e){
					dialogBuilder.setIcon(getResources().getDrawable(R.drawable.logo_generic));
				}
			// Hide the price fields when no price is known ("--")
			if(!price.equals("--"))
			{
				((TextView)layout.findViewById(R.id.map_station_fuel_label)).setText(getFuelType());
				((TextView)layout.findViewById(R.id.map_station_price)).setText(price);
				((TextView)layout.findViewById(R.id.map_station_price_time)).setText("Updated: "+timeSpotted);
			}
			else
			{
				((TextView)layout.findViewById(R.id.map_station_fuel_label)).setVisibility(View.GONE);
				((TextView)layout.findViewById(R.id.map_station_price)).setVisibility(View.GONE);
				((TextView)layout.findViewById(R.id.map_station_price_time)).setVisibility(View.GONE);
			}
			//Set Address and City
			((TextView)layout.findViewById(R.id.map_station_address)).setText(address);
			((TextView)layout.findViewById(R.id.map_station_city)).setText(city);
			
			// Instantiate the dialog
			final Dialog dialog3 = dialogBuilder.create();

			// Display the dialog
			dialog3.getWindow().setFlags(4, 4);
			dialog3.getWindow().addFlags(2);
			// The window attributes are adjusted before show so that the dim amount applies when
			// the dialog appears.
			dialog3.getWindow().getAttributes().dimAmount = .5f;
			dialog3.show();
			return true;
		}
		
	}// StationItemizedOverlay
	
	
	/**
	 * Must run before any marker tap, because onTap calls getFuelType, which reads fuelPreference.
	 */
	private void getPreferences(){
		fuelPreference = prefs.getString("fuelPreference", "");
	}
	
	
	// Maps the fuel preference to its label name
	private String getFuelType(){
		// Compares the preference with each *_type string in turn and returns the matching *_name
		// followed by ": ". For example, a match on regular_type gives "<regular_name>: ", while
		// an empty or unknown preference gives "", leaving the label blank.
		if(fuelPreference.equals(getText(R.string.regular_type).toString()))
		{
			return getText(R.string.regular_name).toString() + ": ";
		}			
		else if(fuelPreference.equals(getText(R.string.midgrade_type).toString()))
		{
			return getText(R.string.midgrade_name).toString() + ": ";
		}				
		else if(fuelPreference.equals(getText(R.string.premium_type).toString()))
		{
			return getText(R.string.premium_name).toString() + ": ";
		}				
		else if(fuelPreference.equals(getText(R.string.diesel_type).toString()))
		{
			return getText(R.string.diesel_name).toString() + ": ";
		}
		else
			return "";
	}
	
}
