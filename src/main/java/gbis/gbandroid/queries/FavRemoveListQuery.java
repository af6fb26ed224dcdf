/*
 * Asks the service to remove a list of favourite stations and returns a Boolean result. The
 * payload is stored through the base class's setRequest. Unlike some other queries, the URL is
 * resolved on every execute call rather than once in the constructor.
 */
package gbis.gbandroid.queries;

import android.content.Context;
import android.location.Location;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import com.solbetor.mobile.common.entities.requests.RequestObject;
import gbis.gbandroid.entities.requests.v2.RequestFavRemoveList;

import java.lang.reflect.Type;

import unnamed.RequestException;
import unnamed.ResponseException;

public class FavRemoveListQuery extends BaseV2Query<Boolean, RequestFavRemoveList>
{
	private static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<Boolean>>(){}.getType();
	private static final Type REQUEST_TYPE = new TypeToken<RequestObject<RequestFavRemoveList>>(){}.getType();

	public FavRemoveListQuery(Context context, Location location)
	{
		super(context, RESPONSE_TYPE, location);
	}

	@Override
	public final ResponseMessage<Boolean> execute() throws ResponseException, RequestException
	{
		// The path is built at send time, so a failure to resolve it surfaces from execute as an
		// unchecked exception.
		return sendRequest(buildRemoveListPath(), REQUEST_TYPE);
	}

	// region Helpers
	private String buildRemoveListPath()
	{
		try {
			// Checked failures from buildUrl are wrapped in RuntimeException because the callers
			// only expect the request and response exceptions.
			return buildUrl(context.getString(R.string.fav_station_remove_list_path));
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	// endregion
}
