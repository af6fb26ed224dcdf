/*
 * Fetches prize winners. The constructor stores a payload asking for page 1 with 30 entries and
 * fixes the v2 Get_Prize_Winners URL, and createRequest posts the envelope containing that
 * payload, parsing a ResponseMessage wrapping WsWinners.
 */
package gbis.gbandroid.queries.v2;

import android.location.Location;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.RequestMemberLogin;
import gbis.gbandroid.entities.requests.RequestObject;
import gbis.gbandroid.entities.requests.RequestWinnersList;
import gbis.gbandroid.entities.responses.v2.WsWinners;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import unnamed.App;
import unnamed.HttpRequest;

public class WinnersListQuery extends BaseV2Query<WsWinners, RequestWinnersList> {
	public static final Type requestType = new TypeToken<RequestObject<RequestMemberLogin>>() {
	}.getType();
	public static final Type responseType = new TypeToken<ResponseMessage<WsWinners>>() {
	}.getType();
	private String url;

	public WinnersListQuery(Location location) {
		super(App.getInstance().getDataManager(), location);

		// Paging is preset, so callers that never call setRequest still send page and count
		// values; calling setRequest before createRequest replaces them.
		RequestWinnersList requestWinnersList = new RequestWinnersList();
		requestWinnersList.setNumberToReturn(30);
		requestWinnersList.setPageNumber(1);
		setRequest(requestWinnersList);

		url = buildUri("v2", "Get_Prize_Winners.ashx").build().toString();
	}

	@Override
	protected Type getResponseType() {
		return responseType;
	}

	@Override
	public HttpRequest createRequest() throws MalformedURLException {
		return buildPostRequest(url, toJson(getRequestObject(), requestType));
	}

	@Override
	protected int getApiVersion() {
		return 1;
	}
}
