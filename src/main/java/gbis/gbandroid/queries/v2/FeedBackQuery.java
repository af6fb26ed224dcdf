/*
 * Sends user feedback. submitFeedback stores an email and a Base64-encoded message as the payload,
 * and createRequest posts the envelope holding it to the Feedback endpoint, expecting a Boolean in
 * the ResponseMessage.
 */
package gbis.gbandroid.queries.v2;

import android.location.Location;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.RequestObject;
import gbis.gbandroid.entities.requests.v2.RequestFeedback;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import unnamed.App;
import unnamed.Base64Encoder;
import unnamed.HttpRequest;

public class FeedBackQuery extends BaseV2Query<Boolean, RequestFeedback> {
	public static final Type responseType = new TypeToken<ResponseMessage<Boolean>>() {
	}.getType();
	public static final Type requestType = new TypeToken<RequestObject<RequestFeedback>>() {
	}.getType();
	private String url;

	public FeedBackQuery(Location location) {
		super(App.getInstance().getDataManager(), location);
		url = buildUri("Feedback.ashx").build().toString();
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
	 * Call before createRequest, because the envelope copies in the payload only when it is first
	 * built.
	 */
	public void submitFeedback(String email, String message) {
		RequestFeedback fb = new RequestFeedback();
		fb.setEmail(email);
		fb.setMessage(encodeMessage(message));

		setRequest(fb);
	}

	private String encodeMessage(String message) {
		// getBytes uses the platform default charset, so non-ASCII text is encoded with whatever
		// that charset is.
		return Base64Encoder.encode(message.getBytes());
	}

}
