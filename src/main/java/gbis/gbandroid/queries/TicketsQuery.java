/*
 * Requests drawing tickets for a prize. The drawing id and the contact fields from a
 * PrizeMemberMessage are joined with the stored auth and member ids, a fixed 3 and a timestamp.
 * The string is then sent through formURL with the get-tickets path and the reply parsed by
 * parseJson.
 */
package gbis.gbandroid.queries;

import android.content.Context;
import android.content.SharedPreferences;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.PrizeMemberMessage;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.utils.DateUtils;

import java.lang.reflect.Type;

public class TicketsQuery<T> extends BaseQuery<T>{

	public TicketsQuery(Context context, SharedPreferences prefs, Type type) {
		super(context, prefs, type);
	}
	
	public ResponseMessage<T> getResponseObject(int drawingId, PrizeMemberMessage requestMessage) {
	return parseJson(buildTicketsUrl(drawingId, requestMessage));
	}
	
	private String buildTicketsUrl(int drawingId, PrizeMemberMessage requestMessage) { 
		try {
			
			// Fields go in the order first name, last name, two address lines, city, state, postal
			// code, email. A null getter result appears as the text "null", and a null
			// requestMessage throws, which is rethrown as RuntimeException.
			String params = new StringBuilder(Integer.toString(drawingId))
										.append("|").append(requestMessage.getFirstName())
										.append("|").append(requestMessage.getLastName())
										.append("|").append(requestMessage.getAddress1())
										.append("|").append(requestMessage.getAddress2())
										.append("|").append(requestMessage.getCity())
										.append("|").append(requestMessage.getState())
										.append("|").append(requestMessage.getPostalCode())
										.append("|").append(requestMessage.getEmail())
										.append("|").append(mPrefs.getString("auth_id", ""))
										.append("|").append(mPrefs.getString("member_id", ""))
										.append("|").append(3)
										.append("|").append(DateUtils.getTimeStampQueries()).toString();

			return formURL(params, mContext.getString(R.string.prize_get_tickets_path));
		
		 	}
		 	catch (Exception e) {
		 		throw new RuntimeException(e);
		 	}
	 	}
	}
