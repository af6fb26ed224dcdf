/*
 * Requests the brand list. The constructor fixes the Brands_Download URL, and createRequest posts
 * the serialized envelope, whose parameters come from getRequest and stay null unless setRequest
 * is called first. Responses parse as a ResponseMessage wrapping a list of Brand.
 */
package gbis.gbandroid.queries.v2;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.Brand;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.RequestObject;
import gbis.gbandroid.entities.requests.v2.BaseRequestPayload;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.List;

import unnamed.App;
import unnamed.HttpRequest;

public class BrandsDownloadQuery extends BaseV2Query<ResponseMessage<List<Brand>>, BaseRequestPayload> {
	/**
	 * Anonymous TypeToken subclasses keep the generic arguments for Gson, which erasure would
	 * otherwise drop.
	 */
	public static final Type responseType = new TypeToken<ResponseMessage<List<Brand>>>() {
	}.getType();
	public static final Type requestType = new TypeToken<RequestObject<BaseRequestPayload>>() {
	}.getType();
	private String url;

	public BrandsDownloadQuery() {
		super(App.getInstance().getDataManager());
		url = buildUri("Brands_Download.ashx").build().toString();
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
