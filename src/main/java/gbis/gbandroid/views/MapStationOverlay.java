/*
 * Map overlay for a single station's pin. A tap opens a dialog built with CustomDialog.Builder.
 * The dialog shows the station's name, logo, price for the saved fuel type, update time and
 * address, and has buttons that lead to openDetails or openReport. onTouchEvent tracks whether a
 * gesture uses more than one finger, and both onTap methods ignore taps during such a gesture, so
 * pinch zooming does not open the dialog. The fuel preference is read once from the default shared
 * preferences at construction and reused by fuelLabel and openReport.
 */
package gbis.gbandroid.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.map.MapStations;
import gbis.gbandroid.activities.map.MapStationsBase;
import gbis.gbandroid.activities.report.ReportPrices;
import gbis.gbandroid.activities.station.StationDetails;
import gbis.gbandroid.entities.ListMessage;
import gbis.gbandroid.utils.DateUtils;
import gbis.gbandroid.utils.FeaturesUtils;
import gbis.gbandroid.utils.VerifyFields;

import java.util.Date;

/**
 * Information of the pin on the map
 */
public class MapStationOverlay extends MyItemizedOverlay {

	/**
	 * Host activity. It serves as the Context, supplies strings and system services, and starts
	 * the follow-up activities.
	 */
	private MapStationsBase stations;
	private SharedPreferences prefs;
	private String fuelPreference;
	/**
	 * Holds the last dialog shown. It prevents a second dialog from opening while this one is
	 * showing, and openDetails and openReport dismiss it.
	 */
	private Dialog dialog;
	private ListMessage station;
	private Drawable defaultMarker;
	private boolean tapEnabled;
	//set while a multi-touch gesture is in progress, taps are ignored then
	private boolean multiTouchActive = false;
	
	/**
	 * This constructor always enables taps.
	 */
	public MapStationOverlay(Drawable defaultMarker, ListMessage station, MapStationsBase mapActivity, 
			GoogleAnalyticsTracker tracker) {
		super(boundCenterBottom(defaultMarker), tracker);
		init(defaultMarker, station, mapActivity, true);
	}
	
	public MapStationOverlay(Drawable defaultMarker, ListMessage station, MapStationsBase mapActivity, boolean tapEnabled,
			GoogleAnalyticsTracker tracker) {
		super(boundCenterBottom(defaultMarker), tracker);
		init(defaultMarker, station, mapActivity, tapEnabled);
	}
	
	/**
	 * prefs must be set before loadFuelPreference, which reads from it.
	 */
	private void init(Drawable defaultMarker, ListMessage station, MapStationsBase mapActivity, boolean tapEnabled){
		this.defaultMarker = defaultMarker;
		stations = mapActivity;
		this.station = station;
		
		prefs = PreferenceManager.getDefaultSharedPreferences(stations);
		loadFuelPreference();
		this.tapEnabled = tapEnabled;
	}
	
	public Drawable getDefaultMarker(){
		return defaultMarker;
	}

	/**
	 * The index is not used, because each instance shows the one station it was built with. The
	 * method returns true whenever no multi-touch is active, even if taps are disabled or the
	 * dialog is already showing, so the tap is not passed on. Station info is bound after the
	 * dialog is created and before it is shown.
	 */
	@Override
	protected boolean onTap(final int index) {
		if(!multiTouchActive){
			if(tapEnabled && (dialog == null || !dialog.isShowing())){
				stations.showPinFront(station);
				LayoutInflater inflater = (LayoutInflater) stations.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogView = inflater.inflate(R.layout.mapstationdialog, null);
				
				CustomDialog.Builder builder = new CustomDialog.Builder(stations,
						mTracker,
						stations.getString(R.string.google_analytics_page_stations_map));

				builder.setContentView(dialogView);
				builder.setTitle(station.getStationName());
				builder.setStationLogo(station.getGasBrandId());

				builder.setPositiveButton(stations.getString(R.string.button_map_station_details),
						new DetailsClickListener(this));

				builder.setNegativeButton(stations.getString(R.string.button_map_station_report),
						new ReportClickListener(this));
				
				dialog = builder.createCloseOnTouchOutsideDialog();

				bindStationInfo(dialogView);
				dialog.show();
			}
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * During a multi-touch gesture this returns false without calling super, so no item hit test
	 * runs and onTap(int) is not reached.
	 */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		return !multiTouchActive ? super.onTap(p, mapView) : false;
	}

	/**
	 * API level 5 is the first with multi-pointer motion events, so older versions skip the
	 * tracking and the flag stays false. Each new press clears the flag, and a move with two or
	 * more pointers sets it. The flag stays set until the next press, so the lift that ends a
	 * pinch is not treated as a tap. The event is always passed on to the parent.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e, MapView mapView) {
		if(Integer.parseInt(Build.VERSION.SDK) >= 5){
			if(e.getAction() == MotionEvent.ACTION_DOWN){
				multiTouchActive = false;
			}
		    else if(e.getAction() == MotionEvent.ACTION_MOVE){
		    	if(FeaturesUtils.getMotionEventPointCount(e) > 1){
		    		multiTouchActive = true;
		    	}
		    }
		}
		return super.onTouchEvent(e, mapView);
	}

	/**
	 * A price above zero shows the fuel label, the price and its age, and zero or less hides those
	 * three views. US stations get two decimals and the tenth-cents view, and other stations get
	 * one decimal without it.
	 */
	private void bindStationInfo(View dialogView){
		if(station.getPrice() > 0){
			((TextView) dialogView.findViewById(R.id.map_station_fuel_label)).setText(fuelLabel());
			if(station.getCountry().equals("USA")){
				((TextView) dialogView.findViewById(R.id.map_station_price)).setText(VerifyFields.doubleToScale(station.getPrice(), 2) + "");
				((TextView) dialogView.findViewById(R.id.map_station_price_tenth_cents)).setVisibility(View.VISIBLE);
			}
			else{
				((TextView) dialogView.findViewById(R.id.map_station_price)).setText(VerifyFields.doubleToScale(station.getPrice(), 1) + "");
				((TextView) dialogView.findViewById(R.id.map_station_price_tenth_cents)).setVisibility(View.GONE);
			}
			Date timeSpotted = DateUtils.toDateFormat(station.getTimeSpotted());
			((TextView) dialogView.findViewById(R.id.map_station_price_time)).setText("Updated: " +
					DateUtils.compareDateToNow(timeSpotted, station.getTimeOffset()));
		}
		else{
			((TextView) dialogView.findViewById(R.id.map_station_fuel_label)).setVisibility(View.GONE);
			((TextView) dialogView.findViewById(R.id.map_station_price)).setVisibility(View.GONE);
			((TextView) dialogView.findViewById(R.id.map_station_price_time)).setVisibility(View.GONE);
		}

		// Builds "address near street" when the station is not at an intersection, and "address &
		// street" otherwise. The city is followed by ", state" only when the state is non-null and
		// non-empty.
		String cross = station.isNotIntersection() ? "near" : "&";
		String stationAddress = station.getAddress();
		((TextView) dialogView.findViewById(R.id.map_station_address)).setText(stationAddress + " " + cross +
				" " + station.getCrossStreet());
		((TextView) dialogView.findViewById(R.id.map_station_city)).setText(
				station.getCity() + (station.getState() != null && !station.getState().equals("") ? ", " + station.getState() : ""));
	}

	/**
	 * populate must follow each add so the overlay re-reads its size and items.
	 */
	public void addOverlay(OverlayItem overlay) {
	    mOverlays.add(overlay);
	    populate();
	}

	private void loadFuelPreference(){
		// Defaults to an empty string when no preference is saved, which matches none of the fuel
		// types.
		fuelPreference = prefs.getString("fuelPreference", "");
	}

	/**
	 * Maps the saved type to its display name followed by ": ". For example, the regular type
	 * gives the regular name plus ": ". An unknown or empty preference yields an empty label.
	 */
	private String fuelLabel(){
		return fuelPreference.equals(stations.getString(R.string.regular_type)) ?  (stations.getString(R.string.regular_name) + ": ") :
			fuelPreference.equals(stations.getString(R.string.midgrade_type)) ? (stations.getString(R.string.midgrade_name) + ": ") :
				fuelPreference.equals(stations.getString(R.string.premium_type)) ? (stations.getString(R.string.premium_name) + ": ") :
					fuelPreference.equals(stations.getString(R.string.diesel_type)) ? (stations.getString(R.string.diesel_name) + ": ") : "";
	}

	/**
	 * Requires the host to be a MapStations, otherwise the cast throws, and a dialog must already
	 * have been created. The preference listener is unregistered before leaving, and the result
	 * comes back with request code 4.
	 */
	final void openDetails() {
		Intent intent = new Intent(stations, StationDetails.class);
		intent.putExtra("station", station);

		((MapStations) this.stations).unregisterPreferencesListener();

		this.stations.startActivityForResult(intent, 4);
		dialog.dismiss();
	}

    /**
     * Has the same MapStations and dialog requirements as openDetails, and the result comes back
     * with request code 0.
     */
    final void openReport(){
        double myLatitude;
        double myLongitude;
        GeoPoint point = ((MapStations) this.stations).getMyLocation();
        // Without a known location, the report gets 0, 0.
        if (point == null) {
            myLatitude = 0;
            myLongitude = 0;
        } else {
            // E6 values are micro-degrees, so 40712776 / 1E6 = 40.712776.
            myLatitude = point.getLatitudeE6() / 1E6;
            myLongitude = point.getLongitudeE6() / 1E6;
        }
                 
        Intent myIntent = new Intent(this.stations, ReportPrices.class);
        myIntent.putExtra("station", this.station);
        myIntent.putExtra("my latitude", myLatitude);
        myIntent.putExtra("my longitude", myLongitude);
        myIntent.putExtra("time offset", this.station.getTimeOffset());

        // The price and time are sent under the key of the matching fuelValues entry: indexes 0 to
        // 3 map to regular, midgrade, premium and diesel. With no match, neither value is sent.
        if (fuelPreference.equals(stations.getResources().getStringArray(R.array.fuelValues)[0])){
            myIntent.putExtra("fuel regular", this.station.getPrice());
            myIntent.putExtra("time spotted regular",this.station.getTimeSpotted());
        }
        else if (fuelPreference.equals(stations.getResources().getStringArray(R.array.fuelValues)[1])){
            myIntent.putExtra("fuel midgrade",this.station.getPrice());
            myIntent.putExtra("time spotted midgrade",this.station.getTimeSpotted());
        }
        else if (fuelPreference.equals(stations.getResources().getStringArray(R.array.fuelValues)[2])){
            myIntent.putExtra("fuel premium",this.station.getPrice());
            myIntent.putExtra("time spotted premium",this.station.getTimeSpotted());
        }
        else if (fuelPreference.equals(stations.getResources().getStringArray(R.array.fuelValues)[3])){
            myIntent.putExtra("fuel diesel",this.station.getPrice());
            myIntent.putExtra("time spotted diesel",this.station.getTimeSpotted());
        }
        
        ((MapStations) this.stations).unregisterPreferencesListener();
        
        this.stations.startActivityForResult(myIntent, 0);
        dialog.dismiss();
    }
}
