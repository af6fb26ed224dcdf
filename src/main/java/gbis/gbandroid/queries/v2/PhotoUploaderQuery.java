/*
 * Shared base for photo uploads: a subclass supplies the URL path parts and the response type, and
 * this class posts the envelope with the upload payload to that URL.
 */
package gbis.gbandroid.queries.v2;

import android.location.Location;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.requests.RequestObject;
import gbis.gbandroid.entities.requests.v2.RequestPhotoUploadMessage;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import unnamed.App;
import unnamed.HttpRequest;

public abstract class PhotoUploaderQuery<RESPONSE, REQUEST extends RequestPhotoUploadMessage> extends BaseV2Query<RESPONSE, REQUEST> {
	/**
	 * An instance field because the token refers to the class type parameter REQUEST.
	 */
	public final Type requestType = new TypeToken<RequestObject<REQUEST>>() {
	}.getType();
	private String url;

	public PhotoUploaderQuery(Location location) {
		super(App.getInstance().getDataManager(), location);
		// getUrlPath runs inside this constructor, before subclass fields are set, so
		// implementations must not read their own fields.
		url = buildUri(getUrlPath()).build().toString();
	}

	@Override
	protected Type getResponseType() {
		return getUploadResponseType();
	}

	@Override
	public HttpRequest createRequest() throws MalformedURLException {
		return buildPostRequest(url, toJson(getRequestObject(), requestType));
	}

	protected abstract String[] getUrlPath();

	protected abstract Type getUploadResponseType();
}
