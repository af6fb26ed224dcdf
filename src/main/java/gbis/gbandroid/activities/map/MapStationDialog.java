/*
 * Shows one gas station on a map screen, with a tappable pin that opens a details dialog. onCreate
 * reads the station parcel from the intent extras and rounds its price for the fuel preference
 * from mPrefs. It then looks up the brand logo, sets the title and icon, and places a single pin
 * at the station. The price, logo, station and fuelPreference fields are filled once in onCreate,
 * and both the pin drawing and the StationOverlay tap handler read them later. loadPreferences
 * runs after the price is computed, so it changes only the fuel label and update time shown in the
 * dialog.
 */
package gbis.gbandroid.activities.map;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivityMap;
import gbis.gbandroid.entities.Station;
import gbis.gbandroid.utils.VerifyFields;
import gbis.gbandroid.views.CustomDialog;
import gbis.gbandroid.utils.CustomMapPin;
import gbis.gbandroid.views.MyItemizedOverlay;

import java.math.BigDecimal;

public class MapStationDialog extends GBActivityMap {
	private Station station;
	private BigDecimal price;
	private Bitmap logo;

	private String fuelPreference;
	private SharedPreferences prefs;

	private MapView mapView;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);	
		setContentView(R.layout.station_map);
		mapView = (MapView) findViewById(R.id.station_mapview);

		Bundle bundle = getIntent().getExtras();
		if (bundle !=null) {
			station = bundle.getParcelable("station");

			fuelPreference = mPrefs.getString("fuelPreference", "");
			
			// US prices keep two decimal places and all others keep one; this matches the dialog,
			// which shows the tenth-cents view only for USA.
			if(station.getCountry().equals("USA")){
				price = VerifyFields.doubleToScale(station.getPrice(MapStationDialog.this,fuelPreference), 2);
			}else{
				price = VerifyFields.doubleToScale(station.getPrice(MapStationDialog.this,fuelPreference), 1);
			}
				
			// The logo may be null; populateButtons and addStationPin then fall back to the
			// logo_generic drawable.
			logo = GBApplication.getInstance().getLogo(station.getGasBrandId());
		} else {
			finish();
		}

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		loadPreferences();
		populateButtons();
		addStationPin();
	}

	public void populateButtons() {
		((TextView)findViewById(R.id.dialog_title)).setText(station.getStationName());
		
		if (logo != null)
			((ImageView)findViewById(R.id.dialog_icon)).setImageBitmap(logo);
		else
			((ImageView)findViewById(R.id.dialog_icon)).setImageDrawable(mRes.getDrawable(R.drawable.logo_generic));
	}

	private void addStationPin() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		final MapController mapController = mapView.getController();
		// The zoom is fixed at 16 because the screen shows a single station.
		mapController.setZoom(16);

		DisplayMetrics m = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(m);
		final float density = m.density;

		final Drawable pinLogo;
		if (logo != null) {
			// The pin drawable combines the default pin image, the logo, the price text and the
			// screen density. A price of zero or less gives an empty label, so stations without a
			// price show no number.
			pinLogo = new CustomMapPin(BitmapFactory.decodeResource(getResources(), R.drawable.mappin_default, options)
				, logo
				, price.compareTo(BigDecimal.ZERO)>0?price.toString():""
				, density);
		} else {
			pinLogo = new CustomMapPin(BitmapFactory.decodeResource(getResources(), R.drawable.mappin_default, options)
				, BitmapFactory.decodeResource(getResources(), R.drawable.logo_generic, options)
				, price.compareTo(BigDecimal.ZERO)>0?price.toString():""
				, density);			
		}

		// The StationOverlay constructor wraps the marker in boundCenterBottom, so the pin's
		// bottom centre sits on the station's coordinate.
		MyItemizedOverlay pinsOverlay = new StationOverlay(pinLogo, mTracker);
		
		// GeoPoint takes integer microdegrees. For example, a latitude of 40.7128 becomes
		// 40712800, and the cast drops any digits beyond the sixth decimal place.
		GeoPoint geoPoint = new GeoPoint(
		        (int) (station.getLatitude() * 1e6), 
		        (int) (station.getLongitude() * 1e6)
			);

		mapController.animateTo(geoPoint); //animate to LatLng point
		// This is the only item the overlay holds, so every tap reaches onTap for this station.
		pinsOverlay.addOverlay(new OverlayItem(geoPoint, "", ""));
		mapView.getOverlays().add(pinsOverlay);
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	private void loadPreferences() {
		fuelPreference = prefs.getString("fuelPreference", "");
	}
	
	/**
	 * Maps the stored fuel type code to its display name followed by ": ". A value that matches
	 * none of the four types gives an empty label.
	 */
	private String getFuelLabel() {
		if (fuelPreference.equals(getString(R.string.regular_type))) {
			return getString(R.string.regular_name)+": ";
		} else if (fuelPreference.equals(getString(R.string.midgrade_type))) {
			return getString(R.string.midgrade_name)+": ";
		} else if (fuelPreference.equals(getString(R.string.premium_type))) {
			return getString(R.string.premium_name)+": ";
		} else if (fuelPreference.equals(getString(R.string.diesel_type))) {
			return getString(R.string.diesel_name)+": ";
		}
		
		return "";
	}

	@Override
	protected String setAnalyticsPageName() {
		return getString(R.string.google_analytics_page_station_details_map);
	}

	private final class StationOverlay extends MyItemizedOverlay {
		public StationOverlay(Drawable defaultMarker,
				GoogleAnalyticsTracker tracker) {
			super(boundCenterBottom(defaultMarker), tracker);
		}

		@Override
		protected final boolean onTap(final int index) {
			CustomDialog.Builder builder = new CustomDialog.Builder(MapStationDialog.this);
			View layout = mInflater.inflate(R.layout.mapstationdialog, null);

			builder.setContentView(layout);
			builder.setTitle(station.getStationName());
			builder.setStationLogo(station.getGasBrandId());
			// Label, price and update time are shown only for a positive price; otherwise all
			// three views are hidden and only the address and city remain.
			if (price.compareTo(BigDecimal.ZERO)>0){
				( (TextView) layout.findViewById(R.id.map_station_fuel_label)).setText(getFuelLabel());
				( (TextView) layout.findViewById(R.id.map_station_price)).setText(""+String.valueOf(price));
				
				if(station.getCountry().equals("USA")){
					( (TextView) layout.findViewById(R.id.map_station_price_tenth_cents)).setVisibility(View.VISIBLE);
				}else{
					( (TextView) layout.findViewById(R.id.map_station_price_tenth_cents)).setVisibility(View.GONE);
				}
					
				( (TextView) layout.findViewById(R.id.map_station_price_time)).setText("Updated: "+station.getTimeSpottedConverted(MapStationDialog.this, fuelPreference));
			} else {
				( (TextView) layout.findViewById(R.id.map_station_fuel_label)).setVisibility(View.GONE);
				( (TextView) layout.findViewById(R.id.map_station_price)).setVisibility(View.GONE);
				( (TextView) layout.findViewById(R.id.map_station_price_time)).setVisibility(View.GONE);
			}
			( (TextView) layout.findViewById(R.id.map_station_address)).setText(station.getAddress());
			( (TextView) layout.findViewById(R.id.map_station_city)).setText(station.getCity());
			
			final Dialog dialog = builder.create();
			// The dialog blurs the map behind it and dims it to half.
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                    WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.getWindow().getAttributes().dimAmount = (float) 0.5;
			dialog.show();

			// Returning true marks the tap as handled.
			return true;
		}
	}
}
