/*
 * Fetches one station's details. The station id, stored member id, the text
 * ImageUtils.getResolutionInText gives for the screen density, a fixed 3, the app version from
 * GBActivity, the auth id and a timestamp are pipe-joined. That string is sent through formURL
 * with the station path and parseJson.
 */
package gbis.gbandroid.queries;

import android.content.Context;
import android.content.SharedPreferences;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivity;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.utils.DateUtils;
import gbis.gbandroid.utils.ImageUtils;

import java.lang.reflect.Type;

public class StationDetailsQuery<T> extends BaseQuery<T> {

	public StationDetailsQuery(Context context, SharedPreferences prefs, Type type) {
		super(context, prefs, type);
	}

	public ResponseMessage<T> getResponseObject(int stationId) {
	return parseJson(buildStationDetailsUrl(stationId));
	}

	private String buildStationDetailsUrl(int stationId) { 
		 try {
			 // density is the display scale factor from the Resources metrics, such as 1.5 or 2.0,
			 // so the same station request can differ between devices.
			 float density = mContext.getResources().getDisplayMetrics().density;

			 String params = new StringBuilder(Integer.toString(stationId))
									.append("|").append(mPrefs.getString("member_id", ""))
									.append("|").append(ImageUtils.getResolutionInText(density))
									.append("|").append(3)
									.append("|").append(GBActivity.getVersion(mContext))
									.append("|").append(mPrefs.getString("auth_id", ""))
									.append("|").append(DateUtils.getTimeStampQueries()).toString();

			 return formURL(params, mContext.getString(R.string.station_path));
		 }
		 catch (Exception e) {
			 throw new RuntimeException(e);
		 }
	}
}
