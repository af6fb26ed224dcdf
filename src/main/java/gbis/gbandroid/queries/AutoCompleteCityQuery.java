/*
 * Sends a city autocomplete request for a location to a fixed service path and returns a list of
 * suggestions. The path is resolved once, in the constructor, and the payload lives in this
 * class's own field. getRequest creates that payload on demand, so building the request envelope
 * always finds one.
 */
package gbis.gbandroid.queries;

import android.content.Context;
import android.location.Location;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.utils.xmlparser.autocompwebservice.AutoCompMessage;
import gbis.gbandroid.entities.ResponseMessage;
import com.solbetor.mobile.common.entities.requests.RequestAutocomplete;
import com.solbetor.mobile.common.entities.requests.RequestObject;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.RequestException;
import unnamed.ResponseException;

/**
 * City autocomplete request. The payload is kept in autocompleteRequest, not in the base class request field.
 */
public class AutoCompleteCityQuery extends BaseV2Query<List<AutoCompMessage>, RequestAutocomplete>
{
	/**
	 * Gson types used to read the wrapped suggestion list and to write the request envelope around
	 * the autocomplete payload.
	 */
	public static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<List<AutoCompMessage>>>(){}.getType();
	public static final Type REQUEST_TYPE = new TypeToken<RequestObject<RequestAutocomplete>>(){}.getType();

	protected String path;
	protected RequestAutocomplete autocompleteRequest;

	public AutoCompleteCityQuery(Context context, Location location)
	{
		super(context, RESPONSE_TYPE, location);

		try {
			// Any failure while building the URL is rethrown unchecked, so construction fails at
			// once rather than leaving a query with no path.
			path = buildUrl(context.getString(R.string.city_autocomplete_path));
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public final ResponseMessage<List<AutoCompMessage>> execute() throws ResponseException, RequestException {
		return sendRequest(path, REQUEST_TYPE);
	}

	@Override
	public final void setRequest(RequestAutocomplete autocompleteRequest) {
		this.autocompleteRequest = autocompleteRequest;
	}

	@Override
	public final RequestAutocomplete getRequest() {
		// Lazily creates the payload, so buildRequestObject never receives null even when
		// setRequest was not called.
		return getOrCreateRequest();
	}

	/**
	 * Callers can fill in the returned payload before execute. Repeated calls return the same
	 * object until setRequest replaces it.
	 */
	public final RequestAutocomplete getOrCreateRequest() {
		if (autocompleteRequest == null) {
			autocompleteRequest = new RequestAutocomplete();
		}
		return autocompleteRequest;
	}
}
