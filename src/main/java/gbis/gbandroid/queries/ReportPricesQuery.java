/*
 * Sends a single price report. The member and auth ids come first, then the station, four grade
 * prices, comments, a success flag, photo URL, station-image flag and the device location with its
 * accuracy, all joined with pipes. formURL with the report path turns the string into a request,
 * and parseJson parses the reply.
 */
package gbis.gbandroid.queries;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.utils.DateUtils;

import java.lang.reflect.Type;

public class ReportPricesQuery<T> extends BaseQuery<T> {

	public ReportPricesQuery(Context context, SharedPreferences prefs,Type type) {
		super(context, prefs, type);
	}

	/**
	 * location must not be null: reading its latitude, longitude and accuracy on null throws, and
	 * that is caught and rethrown as RuntimeException.
	 */
	public ResponseMessage<T> getResponseObject(int stationId, Double regularPrice, Double midgradePrice, Double premiumPrice, Double dieselPrice, 
			String comments, int success, String photoUrl, String isStationImage, Location location) {
		return parseJson(buildReportUrl(stationId, regularPrice, midgradePrice, premiumPrice, dieselPrice, comments, success, photoUrl, isStationImage, location));
	}

	private String buildReportUrl(int stationId, Double regularPrice, Double midgradePrice, Double premiumPrice, Double dieselPrice, 
			String comments, int success, String photoUrl, String isStationImage, Location location) { 
		try {
			String params = new StringBuilder(String.valueOf(mPrefs.getString("member_id", "")))
									.append("|").append(mPrefs.getString("auth_id", ""))
									.append("|").append(stationId)
									.append("|").append(regularPrice) 
									.append("|").append(midgradePrice)
									.append("|").append(premiumPrice) 
									.append("|").append(dieselPrice) 
									.append("|").append(comments) 
									.append("|").append(success) 
									.append("|").append(photoUrl)
									.append("|").append(isStationImage)
									.append("|").append(3)
									.append("|").append(location.getLatitude())
									.append("|").append(location.getLongitude())
									.append("|").append(location.getAccuracy())
									.append("|").append(DateUtils.getTimeStampQueries()).toString();
			
			return formURL(params, mContext.getString(R.string.report_path));
			
		} catch (Exception e) {
				throw new RuntimeException(e);
		}
	 }
}
