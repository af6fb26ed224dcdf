/*
 * Asks the server which known stations match a described station. The constructor wraps the
 * station in a StationMatchRequest and fixes the "stations/match" path, and createRequest
 * serializes that wrapper to JSON and posts it. The reply is parsed into StationMatchResponse,
 * whose only content is the list of possible stations.
 */
package gbis.gbandroid.queries.v3.station;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.BaseRequestObject;
import gbis.gbandroid.entities.responses.v3.WsStationInfo;
import gbis.gbandroid.queries.v3.CompositeQuery;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.List;

import unnamed.App;
import unnamed.HttpRequest;

public class StationMatchQuery extends CompositeQuery<StationMatchQuery.StationMatchResponse>
{
	public static final Type responseType = new TypeToken<ResponseMessage<StationMatchResponse>>(){}.getType();
	public static final Type requestType = new TypeToken<StationMatchRequest>(){}.getType();
	
	public static class StationMatchResponse
	{
		@SerializedName("PossibleStations")
		private List<WsStationInfo> possibleStations;

		public List<WsStationInfo> getPossibleStations()
		{
			// Returns the list Gson built, or null when the reply has no "PossibleStations" key.
			return possibleStations;
		}
	}
	
	public static class StationMatchRequest extends BaseRequestObject
	{
		@SerializedName("Station")
		private WsStationInfo station;
	}
	
	private StationMatchRequest request = new StationMatchRequest();
	private Uri.Builder urlBuilder;
	
	public StationMatchQuery(WsStationInfo station)
	{
		super(App.getInstance().getDataManager());
		
		request.station = station;
		urlBuilder = buildUri("stations", "match");
	}

	@Override
	protected Type getResponseType()
	{
		return responseType;
	}

	@Override
	public HttpRequest createRequest() throws MalformedURLException
	{
		// The body is built at request time, so it reflects the station object's state then, not
		// at construction.
		String body = toJson(request, requestType);
		return buildPostRequest(urlBuilder.build().toString(), body);
	}
}
