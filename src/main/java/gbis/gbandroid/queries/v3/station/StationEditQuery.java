/*
 * Sends edits for a station as a JSON POST. The constructor copies the station, fuel list and
 * feature list into one StationEditRequest and fixes the "stations/edit" path, and buildRequest
 * serializes that object and posts it. The reply body is parsed only as a generic Object inside
 * the response envelope.
 */
package gbis.gbandroid.queries.v3.station;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import com.solbetor.mobile.common.entities.requests.BaseRequestObject;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.CompositeQuery;
import gbis.gbandroid.entities.responses.v3.WsStationInfo;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.List;

import okhttp3.Request;
import unnamed.App;

public class StationEditQuery extends CompositeQuery<Object>
{
	public static final Type responseType = new TypeToken<ResponseMessage<Object>>(){}.getType();
	public static final Type requestType = new TypeToken<StationEditRequest>(){}.getType();
	
	/**
	 * One entry of the fuel or feature list, sent as an "Id" and a "Response" flag; it has setters
	 * only because it is built to be written out.
	 */
	public static class StationEditResult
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
	}
	
	public static class StationEditRequest extends BaseRequestObject
	{
		@SerializedName("Station")
		private WsStationInfo station;
		@SerializedName("FuelList")
		private List<StationEditResult> fuelList;
		@SerializedName("FeatureList")
		private List<StationEditResult> featureList;
	}
	
	private StationEditRequest request = new StationEditRequest();
	private Uri.Builder urlBuilder;
	
	public StationEditQuery(WsStationInfo station, List<StationEditResult> fuelList, List<StationEditResult> featureList)
	{
		super(App.getInstance().getDataManager());
		
		// The lists are stored by reference, so changes a caller makes to them before buildRequest
		// runs appear in the posted body.
		request.station = station;
		request.fuelList = fuelList;
		request.featureList = featureList;
		urlBuilder = buildUri("stations", "edit");
	}

	@Override
	protected Type getResponseType()
	{
		return responseType;
	}

	@Override
	public Request buildRequest() throws MalformedURLException
	{
		String body = payloadToJson(request, requestType);
		return buildPostRequest(urlBuilder.build().toString(), body);
	}
}
