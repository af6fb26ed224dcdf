/*
 * Reports prices for a favourite station. getResponseObject forwards every argument to a builder
 * that joins member and auth ids, station, report type, four prices, status, location and two
 * timestamps into one pipe-separated string. formURL with the favourite-report path and parseJson
 * then produce the typed reply.
 */
package gbis.gbandroid.queries;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.utils.DateUtils;

import java.lang.reflect.Type;

public class ReportPricesFavoriteQuery<T> extends BaseQuery<T> {

	public ReportPricesFavoriteQuery(Context context, SharedPreferences prefs, Type type) {
		super(context, prefs, type);
	}

	/**
	 * location must not be null: reading its coordinates on null throws, and the builder rethrows
	 * that as RuntimeException.
	 */
	public ResponseMessage<T> getResponseObject(int type, int stationId, Double regular, Double midgrade, Double premium, Double diesel, 
			String timeStamp, int buyAgain, String status, Location location) {
			return parseJson(buildFavoriteReportUrl(type, stationId, regular, midgrade, premium, diesel, timeStamp,  buyAgain, status, location));
	}
	 

	private String buildFavoriteReportUrl(int type, int stationId, Double regular, Double midgrade, Double premium, 
			Double diesel,String timeStamp, int buyAgain, String status, Location location) { 
		 try {
				String params = new StringBuilder(String.valueOf(mPrefs.getString("member_id", "")))
										.append("|").append(mPrefs.getString("auth_id", ""))
										.append("|").append(stationId)
										.append("|").append(type)
										.append("|").append(regular) 
										.append("|").append(midgrade)
										.append("|").append(premium)
										.append("|").append(diesel)
										.append("|").append(status)
										.append("|").append(3)
										.append("|").append(location.getLatitude())
										.append("|").append(location.getLongitude())
										.append("|").append(timeStamp)
										.append("|").append(buyAgain)
										.append("|").append(DateUtils.getTimeStampQueries()).toString();
		 
				return formURL(params, mContext.getString(R.string.fav_report_path));
		 }
		 catch (Exception e) {
			 throw new RuntimeException(e);
		 }
	}
}
