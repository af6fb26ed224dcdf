/*
 * Builds a GET for the stations inside a map viewport. The constructor writes the north-west and
 * south-east corners, the viewport width and height, the dpi and a result cap into the "stations"
 * URL, then requests the info, fuel products and features fields, and createRequest turns that URL
 * into the request. The reply is parsed as ResponsePayload, which adds nothing to
 * WsStationCollection.
 */
package gbis.gbandroid.queries.v3.station;

import android.location.Location;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.responses.v2.WsStationCollection;
import gbis.gbandroid.queries.v3.CompositeQuery;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import unnamed.App;
import unnamed.HttpRequest;

public class StationsMapQuery extends CompositeQuery<StationsMapQuery.ResponsePayload>
{
	public static final Type responseType;
	
	static
	{
		responseType = new TypeToken<ResponseMessage<ResponsePayload>>(){}.getType();
	}
	
	public static class ResponsePayload extends WsStationCollection
	{
	}
	
	private Uri.Builder urlBuilder;
	private List<String> includes = new ArrayList<String>();
	
	public StationsMapQuery(Location userLocation, float nwLatitude, float nwLongitude, float seLatitude, float seLongitude, int viewPortWidth, int viewPortHeight, int dpi, int maxCount)
	{
		super(App.getInstance().getDataManager(), userLocation);

		// All three field groups are requested on every map query; unlike StationsByLocationQuery,
		// there is no way to leave one out.
		this.includes.add("info");
		this.includes.add("fuelproducts");
		this.includes.add("features");

		this.urlBuilder = this.buildUri("stations");
		// Coordinates are written with Float.toString, so a latitude of 40.5f becomes "40.5".
		this.urlBuilder.appendQueryParameter("nwLat", Float.toString(nwLatitude));
		this.urlBuilder.appendQueryParameter("nwLng", Float.toString(nwLongitude));
		this.urlBuilder.appendQueryParameter("seLat", Float.toString(seLatitude));
		this.urlBuilder.appendQueryParameter("seLng", Float.toString(seLongitude));
		this.urlBuilder.appendQueryParameter("viewportWidth", Integer.toString(viewPortWidth));
		this.urlBuilder.appendQueryParameter("viewportHeight", Integer.toString(viewPortHeight));
		this.urlBuilder.appendQueryParameter("dpi", Integer.toString(dpi));
		this.urlBuilder.appendQueryParameter("max", Integer.toString(maxCount));
		
		// Fields go in last, so they follow every viewport parameter in the final URL.
		this.urlBuilder = this.appendFields(this.urlBuilder, this.includes);
	}

	@Override
	protected Type getResponseType()
	{
		return responseType;
	}

	@Override
	public HttpRequest createRequest() throws MalformedURLException
	{
		return buildGetRequest(this.urlBuilder.build().toString());
	}

}
