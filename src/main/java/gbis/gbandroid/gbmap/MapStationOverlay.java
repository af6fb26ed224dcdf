/*
 * Map overlay for a single station, whose items all share the same station data. Tapping an item
 * brings the station's pin forward and opens a dialog with the station's logo, the price for the
 * preferred fuel, the update time and the address. The details button shows MapQuery's loading
 * dialog and starts a thread that launches ShowStation; the thread always reports back through
 * stationHandler, which closes the loading dialog. The report button launches ReportPrices with
 * the station, the user's location and the price under a fuel-specific key. The fuel preference is
 * read once, in the constructor.
 */
package gbis.gbandroid.gbmap;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import gbis.gbandroid.R;
import gbis.gbandroid.station.ReportPrices;
import gbis.gbandroid.station.ShowStation;
import gbis.gbandroid.utils.CustomDialog;
import gbis.gbandroid.utils.DateUtils;
import gbis.gbandroid.utils.xmlparser.mapwebservice.MapMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;

public class MapStationOverlay extends ItemizedOverlay<OverlayItem> {
	private MapQuery mContext;
	private MapMessage station;
	private Drawable defaultMarker;
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();

	private String fuelPreference;
	
	private SharedPreferences prefs;
	
	private Dialog dialog;

	private static final int ACTIVITY_CREATE = 0;
	private static final int SEARCH_PERFORMED = 4;
	
	public MapStationOverlay(Drawable marker,MapMessage station, MapQuery context) {
		// boundCenterBottom sets the marker's bounds so that its bottom centre sits on the item's
		// point.
		super(boundCenterBottom(marker));
		
		defaultMarker = marker;
		mContext = context;
		this.station = station;
		
		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		getPreferences();
	}
	
	public Drawable getDefaultMarker() {
		return defaultMarker;
	}
	
	@Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    	// Passes false for both the shadow and normal passes, so no marker shadow is drawn.
    	super.draw(canvas, mapView, false);
    }

    // Returns the "num" OverlayItem in the OverlayItem List
    protected OverlayItem createItem(int num) {
        // ItemizedOverlay calls this for indexes 0 to size()-1 after populate().
        return mOverlays.get(num);
    }

    // Returns the number of items in the OverlayItem List
    public int size() {
        return mOverlays.size();
    }

    // Define the OnTap Action for the Overlay Item
    protected boolean onTap(int num) {
    	//show map balloon to the front of the other balloons
    	if (dialog==null || !dialog.isShowing()) {
    		
    		mContext.showPinFront(station);
    		
    		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		View layout = inflater.inflate(R.layout.mapstationdialog, null);
    		
           	CustomDialog.Builder customBuilder = new CustomDialog.Builder(mContext);
           	customBuilder.setContentView(layout);
           	customBuilder.setTitle(station.getStationName());
				
           	try {
           		// Builds a drawable field name such as logo_mainstfuels from the name "Main
           		// St-Fuel's" by lowercasing it and removing spaces, hyphens and apostrophes. Any
           		// failure, such as a missing field, falls back to logo_generic.
           		String iconName = station.getStationName().
           			toLowerCase().
           			replaceAll(" ", "").
           			replaceAll("-", "").
           			replaceAll("'", "");
           		Field field = R.drawable.class.getField("logo_"+iconName);
				customBuilder.setIcon(mContext.getResources().getDrawable(field.getInt(null)));
			} catch (Exception e) {
				customBuilder.setIcon(mContext.getResources().getDrawable(R.drawable.logo_generic));
			}
		
		customBuilder.setPositiveButton(
				mContext.getString(R.string.button_map_station_details),new DialogInterface.OnClickListener()
		{
				public void onClick(DialogInterface dialog,int which) {
					// Shows the loading dialog before the thread starts; stationHandler closes it
					// once the thread reports.
					mContext.loadDialog(mContext.getString(R.string.dialog_message_loading));
					stationThread = new StationProgressThread(stationHandler);
					stationThread.start();
			}
		});
		customBuilder.setNegativeButton(
				mContext.getString(R.string.button_map_station_report),new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which) {
				reportPrices();
			}
		});
		// The dialog must exist before the listeners run, because showStation and reportPrices
		// dismiss the field.
		dialog = customBuilder.createCloseOnTouchOutsideDialog();
		
		fillDialog(layout);
    	dialog.show();
    	}
    	return true;
    }
    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
    	return super.onTap(point, mapView);
    }

	private StationProgressThread stationThread;
	/**
	 * Both results close the loading dialog; the result only records whether showStation threw.
	 */
	final Handler stationHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle response = msg.getData();

			if (response.getBoolean("result")) {
				mContext.closeDialog();
			}
			else {
				mContext.closeDialog();
			}
		}
	};

    private class StationProgressThread extends Thread {
		
		Handler mHandler;
		
		StationProgressThread(Handler h) {
			mHandler = h;
		}

		public void run() {

			// The finally block sends the message even when showStation throws, so the loading
			// dialog is always closed.
			Message msg = mHandler.obtainMessage();
			Bundle b = new Bundle();
			
			try {
				showStation();
				b.putBoolean("result", true);
			} catch (Exception e) {

				b.putBoolean("result", false);
			} finally {
				msg.setData(b);
				mHandler.sendMessage(msg);
			}
		}
	}
	
    private void fillDialog(View layout) {
    	// A price of 0 or below hides the label, price and time views, leaving only the address
    	// and city.
    	if (station.getPrice() > 0) {
    		
    		((TextView) layout.findViewById(R.id.map_station_fuel_label)).setText(getFuelType());
    		((TextView) layout.findViewById(R.id.map_station_price)).setText(String.valueOf(station.getPrice()));
    			
    		// The spotted time is parsed and then shown relative to now, using the station's time
    		// offset.
    		Date time_spotted = DateUtils.toDateFormat(station.getTimeSpotted());
    		((TextView) layout.findViewById(R.id.map_station_price_time)).setText("Updated: "+DateUtils.compareDateToNow(time_spotted, station.getTimeOffset()));
    	} else {
    		((TextView) layout.findViewById(R.id.map_station_fuel_label)).setVisibility(View.GONE);
    		((TextView) layout.findViewById(R.id.map_station_price)).setVisibility(View.GONE);
    		((TextView) layout.findViewById(R.id.map_station_price_time)).setVisibility(View.GONE);
    	}
    	String streetName;
    	// For example, address "Main St" and cross street "Oak Ave" give "Main St & Oak Ave" at an
    	// intersection and "Main St near Oak Ave" otherwise.
    	if (station.isNotIntersection()) {
    		streetName = "near";
    	}
    	else {
    		streetName = "&";
    	}
    	
    	((TextView) layout.findViewById(R.id.map_station_address)).setText(station.getAddress()+" "+streetName+" "+station.getCrossStreet());
    	
    	((TextView) layout.findViewById(R.id.map_station_city)).setText(station.getCity());
    }
	
	public void addOverlay(OverlayItem overlay) {
        mOverlays.add(overlay);
        // populate() must follow each add so that the base class reads the new size() and
        // createItem().
        populate();
    }
	
	private void getPreferences() {
		// Read only once, in the constructor, so later changes to the fuel preference do not reach
		// an existing overlay.
		fuelPreference = prefs.getString("fuelPreference", "");
	}
	
	private String getFuelType() {
		// Maps the stored fuel type to its display name plus ": "; a value matching none of the
		// four types yields "", and the price is then shown without a label.
		return (fuelPreference.equals(mContext.getText(R.string.regular_type).toString()) ? String.valueOf(mContext.getText(R.string.regular_name)) +": " : 
			(fuelPreference.equals(mContext.getText(R.string.midgrade_type).toString()) ? String.valueOf(mContext.getText(R.string.midgrade_name)) +": " : 
			(fuelPreference.equals(mContext.getText(R.string.premium_type).toString()) ? String.valueOf(mContext.getText(R.string.premium_name)) +": " : 
			(fuelPreference.equals(mContext.getText(R.string.diesel_type).toString()) ? String.valueOf(mContext.getText(R.string.diesel_name)) +": " : 
			"") ) ) ) ;
	}
	
	private void showStation() {
		// Launch ShowStation Activity
		Intent i = new Intent(mContext, ShowStation.class);

		i.putExtra("sm_id", station.getStationId());
		i.putExtra("station_nm", station.getStationName());
		final String streetName;
    	if (station.isNotIntersection()) {
    		streetName = "near";
    	}
    	else {
    		streetName = "&";
    	}
		// The address is built the same way as in fillDialog.
		i.putExtra("station address", station.getAddress()+" "+streetName+" "+station.getCrossStreet());
		i.putExtra("city",station.getCity());
		i.putExtra("country",station.getCountry());
		i.putExtra("price",station.getPrice());
		i.putExtra("time spotted",station.getTimeSpotted());
		i.putExtra("time offset",station.getTimeOffset());
		mContext.unregisterPreferencesListener();
		// Uses request code SEARCH_PERFORMED (4), while reportPrices uses ACTIVITY_CREATE (0). The
		// preference listener is unregistered just before leaving the map.
		mContext.startActivityForResult(i, SEARCH_PERFORMED);
		dialog.dismiss();
	}
	
	private void reportPrices() {
		// Launch ReportPrices Activity
		GeoPoint myLocation = mContext.getMyLocation();
		double latitude; double longitude;
		// Without a location fix, 0,0 is sent as the user's position.
		if (myLocation==null) {
			latitude = 0;
			longitude = 0;
		} else {
			// Converts microdegrees to degrees, for example 40712800 becomes 40.7128.
			latitude = (double) myLocation.getLatitudeE6()/1e6;
			longitude = (double) myLocation.getLongitudeE6()/1e6;
		}
		
		Intent i = new Intent(mContext, ReportPrices.class);
		i.putExtra("sm_id", station.getStationId());
		i.putExtra("station_nm", station.getStationName());
		i.putExtra("currency",station.getCountry());
		i.putExtra("my latitude",latitude);
		i.putExtra("my longitude", longitude);
		i.putExtra("time offset",station.getTimeOffset());
		
		// Indexes 0 to 3 of fuelValues are regular, midgrade, premium and diesel; a preference
		// matching none of them sends no price or time extras.
		if(fuelPreference.equals(mContext.getResources().getStringArray(R.array.fuelValues)[0])) {
			//regular
			i.putExtra("fuel regular", station.getPrice());
			i.putExtra("time spotted regular", station.getTimeSpotted());
		} else if(fuelPreference.equals(mContext.getResources().getStringArray(R.array.fuelValues)[1])) {
			//midgrade
			i.putExtra("fuel midgrade", station.getPrice());
			i.putExtra("time spotted midgrade", station.getTimeSpotted());
		} else if(fuelPreference.equals(mContext.getResources().getStringArray(R.array.fuelValues)[2])) {
			//premium
			i.putExtra("fuel premium", station.getPrice());
			i.putExtra("time spotted premium", station.getTimeSpotted());
		} else if(fuelPreference.equals(mContext.getResources().getStringArray(R.array.fuelValues)[3])) {
			//diesel
			i.putExtra("fuel diesel", station.getPrice());
			i.putExtra("time spotted diesel", station.getTimeSpotted());
		}
		mContext.unregisterPreferencesListener();
		mContext.startActivityForResult(i, ACTIVITY_CREATE);	
		dialog.dismiss();
	}
}
