/*
 * Fetches the member's favourites lists by posting the envelope to the Member_Favorites_Lists
 * endpoint and parsing a ResponseMessage wrapping a FavouriteCollection. The location passed in
 * goes into the envelope, with the default used when it is null.
 */
package gbis.gbandroid.queries.v2;

import android.location.Location;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.FavouriteCollection;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.RequestObject;
import gbis.gbandroid.entities.requests.v2.BaseRequestPayload;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import unnamed.DataManager;
import unnamed.HttpRequest;

public class FavListQuery extends BaseV2Query<FavouriteCollection, BaseRequestPayload> {
	public static final Type responseType = new TypeToken<ResponseMessage<FavouriteCollection>>() {
	}.getType();
	private static final Type requestType = new TypeToken<RequestObject<BaseRequestPayload>>() {
	}.getType();
	private String url;

	public FavListQuery(DataManager dataManager, Location location) {
		super(dataManager, location);
		url = buildUri("Member_Favorites_Lists.ashx").build().toString();
	}

	@Override
	public HttpRequest createRequest() throws MalformedURLException {
		// The envelope is built here on first use, so any setRequest call must come before this.
		return buildPostRequest(url, toJson(getRequestObject(), requestType));
	}

	@Override
	protected int getApiVersion() {
		return 1;
	}

	@Override
	protected Type getResponseType() {
		return responseType;
	}
}
