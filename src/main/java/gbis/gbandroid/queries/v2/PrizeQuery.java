/*
 * Fetches prize draw data by posting the envelope, with whatever payload setRequest stored, to
 * Get_Prize_Draw under a v2 path segment, and parses a ResponseMessage wrapping PrizeResults.
 */
package gbis.gbandroid.queries.v2;

import android.location.Location;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.PrizeResults;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.RequestObject;
import gbis.gbandroid.entities.requests.v2.BaseRequestPayload;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import unnamed.DataManager;
import unnamed.HttpRequest;

public class PrizeQuery extends BaseV2Query<PrizeResults, BaseRequestPayload> {
	public static final Type requestType = new TypeToken<RequestObject<BaseRequestPayload>>() {
	}.getType();
	public static final Type responseType = new TypeToken<ResponseMessage<PrizeResults>>() {
	}.getType();
	private String url;

	/**
	 * Argument order is location then data manager, the reverse of the superclass constructor.
	 */
	public PrizeQuery(Location location, DataManager dataManagerDelegate) {
		super(dataManagerDelegate, location);
		url = buildUri("v2", "Get_Prize_Draw.ashx").build().toString();
	}

	@Override
	protected Type getResponseType() {
		return responseType;
	}

	@Override
	public HttpRequest createRequest() throws MalformedURLException {
		return buildPostRequest(url, toJson(getRequestObject(), requestType));
	}

	/**
	 * This value fills the envelope's web service version field.
	 */
	@Override
	protected int getApiVersion() {
		return 1;
	}
}
