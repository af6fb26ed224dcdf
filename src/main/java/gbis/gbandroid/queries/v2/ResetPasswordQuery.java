/*
 * Requests a password reset by posting the envelope to Member_Reset_Password and reading a Boolean
 * result from the ResponseMessage. The payload type is EmailPayload, which carries the address; it
 * reaches the envelope only if stored with setRequest before createRequest first runs.
 */
package gbis.gbandroid.queries.v2;

import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.RequestObject;
import gbis.gbandroid.entities.requests.v2.BaseRequestPayload;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import unnamed.App;
import unnamed.HttpRequest;

public class ResetPasswordQuery extends BaseV2Query<Boolean, ResetPasswordQuery.EmailPayload> {
	private static final Type requestType = new TypeToken<RequestObject<EmailPayload>>() {
	}.getType();
	private static final Type responseType = new TypeToken<ResponseMessage<Boolean>>() {
	}.getType();
	private String url;

	public ResetPasswordQuery(Location location) {
		super(App.getInstance().getDataManager(), location);
		url = buildUri("Member_Reset_Password.ashx").build().toString();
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
	 * Gson serializes this with the email under the key Email, alongside whatever the base payload
	 * contributes.
	 */
	public static class EmailPayload extends BaseRequestPayload {
		@SerializedName("Email")
		private String email;

		public EmailPayload(String email) {
			this.email = email;
		}
	}
}
