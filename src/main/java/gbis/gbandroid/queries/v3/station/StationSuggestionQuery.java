/*
 * Posts a suggested station and its fuel entries. The constructor puts both into a
 * StationSuggestionRequest and fixes the "stations/suggest" path, and createRequest turns that
 * object into a JSON body for a POST. The reply is read as a generic Object inside the response
 * envelope, so nothing from it is typed here.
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

public class StationSuggestionQuery extends CompositeQuery<Object>
{
	public static final Type responseType = new TypeToken<ResponseMessage<Object>>(){}.getType();
	public static final Type requestType = new TypeToken<StationSuggestionRequest>(){}.getType();
	
	/**
	 * Serves here as the element type of the request's "FuelList" array, each entry written as an
	 * "Id" and a "Response" flag.
	 */
	public static class StationSuggestionResponse
	{
		@SerializedName("Id")
		private int stationId;
		@SerializedName("Response")
		private boolean success;
		
		public void setSuccess(boolean success)
		{
			this.success = success;
		}
		public void setStationId(int stationId)
		{
			this.stationId = stationId;
		}
		public int getStationId()
		{
			return stationId;
		}
	}
	
	public static class StationSuggestionRequest extends BaseRequestObject
	{
		@SerializedName("Station")
		private WsStationInfo station;
		@SerializedName("FuelList")
		private List<StationSuggestionResponse> fuelList;
	}
	
	private StationSuggestionRequest request = new StationSuggestionRequest();
	private Uri.Builder urlBuilder;
	
	public StationSuggestionQuery(WsStationInfo station, List<StationSuggestionResponse> fuelList)
	{
		super(App.getInstance().getDataManager());
		
		request.station = station;
		// The list reference is kept, not copied, so the caller's later edits to it reach the body
		// built in createRequest.
		request.fuelList = fuelList;
		urlBuilder = buildUri("stations", "suggest");
	}

	@Override
	protected Type getResponseType()
	{
		return responseType;
	}

	@Override
	public HttpRequest createRequest() throws MalformedURLException
	{
		String body = toJson(request, requestType);
		return buildPostRequest(urlBuilder.build().toString(), body);
	}
	
}
