/*
 * Fetches the stations inside a map rectangle. getResponseObject turns a centre point and its
 * spans into a bounding box, adds fuel and no-prices preferences, and sends the pipe-joined string
 * through formURL and parseJson.
 */
package gbis.gbandroid.queries;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.maps.GeoPoint;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.utils.DateUtils;

import java.lang.reflect.Type;

public class MapQuery<T> extends BaseQuery<T> {

	public MapQuery(Context context, SharedPreferences prefs, Type type) {
		super(context, prefs, type);
	}
	
	public ResponseMessage<T> getResponseObject(GeoPoint point, int latSpan, int lonSpan) {
		return parseJson(buildMapUrl(point, latSpan, lonSpan));
	}
	
	private String buildMapUrl(GeoPoint point, int latSpan, int lonSpan) { 
		 try {
			 // Corners go north, west, south, east in degrees: with latitudeE6 40000000 and
			 // latSpan 2000000 the first field is (40000000+1000000)/1E6 = 41.0. Half-spans use
			 // integer division, so an odd span of 3 gives half-spans of 1.
			 String params = new StringBuilder(Double.toString((point.getLatitudeE6() + (latSpan / 2)) / 1E6))
									   				.append("|").append(Double.toString((point.getLongitudeE6() - (lonSpan / 2) ) / 1E6))
											  		.append("|").append(Double.toString((point.getLatitudeE6() - (latSpan / 2)) / 1E6))
											  		.append("|").append(Double.toString((point.getLongitudeE6() + (lonSpan / 2)) / 1E6))
													.append("|").append(5)
													.append("|").append(mPrefs.getString("fuelPreference", ""))
													.append("|").append(mPrefs.getBoolean("noPricesPreference", true) ? 0 : 1)
													.append("|").append(3) 
													.append("|").append(mPrefs.getString("auth_id", ""))
													.append("|").append(DateUtils.getTimeStampQueries()).toString();
		 
				 return formURL(params, mContext.getString(R.string.map_path));
		 }
		 catch (Exception e) {
			 throw new RuntimeException(e);
		 }
	 }
}
