/*
 * Builds the station-list request and returns the parsed reply. Both public getResponseObject
 * overloads end in one builder, which joins location, sort, fuel, radius, member and auth fields
 * into a pipe-separated string. It passes that string with the list path resource to formURL and
 * hands the resulting URL to parseJson. Fields are read by position, so each value keeps its slot
 * even when a preference is missing and adds only an empty field.
 */
package gbis.gbandroid.queries;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.maps.GeoPoint;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.utils.DateUtils;

import java.lang.reflect.Type;

public class ListQuery<T> extends BaseQuery<T> {

	public ListQuery(Context context, SharedPreferences prefs, Type type) {
		super(context, prefs, type);
	}

	/**
	 * Fuel defaults to the stored fuelPreference, or to an empty field when none is saved.
	 */
	public ResponseMessage<T> getResponseObject(String sortType, String fuelType, String reportDate, GeoPoint point) {
		return getResponseObject(sortType, fuelType, reportDate, point, mPrefs.getString("fuelPreference", ""));
	}

	/** The stations priced by the fuel given (the list widget asks for its own). */
	public ResponseMessage<T> getResponseObject(String sortType, String fuelType, String reportDate, GeoPoint point, String fuel) {
		return parseJson(buildListUrl(sortType, fuelType, reportDate, point, fuel));
	}

	private String buildListUrl(String sortType, String fuelType, String reportDate, GeoPoint point, String fuel) { 
		try {
		 
			// Coordinates arrive as microdegrees and are divided by 1E6, so a latitudeE6 of
			// 40712776 becomes 40.712776; radius comes from radiusPreference and falls back to 0.
			String params = new StringBuilder().append(point.getLatitudeE6()/1E6)
										 .append("|").append(point.getLongitudeE6()/1E6)
										 .append("|").append(sortType)
										 .append("|").append(fuelType)
										 .append("|").append(reportDate)
										 .append("|").append(mPrefs.getInt("radiusPreference", 0))
										 .append("|").append(100)
										 .append("|").append(fuel)
										 .append("|").append(mPrefs.getString("member_id",""))
										 .append("|").append(0)
										 .append("|").append("")
										 .append("|").append(mPrefs.getString("auth_id", ""))
										 .append("|").append("1")
										 .append("|").append(3) 
										 .append("|").append(DateUtils.getTimeStampQueries()).toString();

			return formURL(params, mContext.getString(R.string.list_path));
		
		 }
		 catch (Exception e) {
			 throw new RuntimeException(e);
		 }
	}
}
