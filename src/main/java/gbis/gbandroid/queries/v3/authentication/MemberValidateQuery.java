/*
 * Posts a Registration, wrapped under the key MemberRegistration, to the validate endpoint. It
 * reads back a registration and an errors object, both through getters. The request and the
 * response use the same MemberRegistration key, so a registration goes out and one comes back in
 * the same shape.
 */
package gbis.gbandroid.queries.v3.authentication;

import android.location.Location;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.Registration;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.BaseRequestObject;
import gbis.gbandroid.entities.responses.v2.WsRegistrationError;
import gbis.gbandroid.queries.v3.CompositeQuery;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import unnamed.App;
import unnamed.HttpRequest;

public class MemberValidateQuery extends CompositeQuery<MemberValidateQuery.MemberValidateResponse> {

	public static final Type requestType = new TypeToken<MemberValidateRequest>() {
	}.getType();

	public static final Type responseType = new TypeToken<ResponseMessage<MemberValidateResponse>>() {
	}.getType();

	private MemberValidateRequest request;

	private Uri.Builder urlBuilder;

	/**
	 * The registration is not checked. If it is null, Gson's default of skipping null fields
	 * leaves the key out of the body.
	 */
	public MemberValidateQuery(Location location, Registration registration) {
		super(App.getInstance().getContext(), location);
		request = new MemberValidateRequest();
		request.setRegistration(registration);

		urlBuilder = buildUri("members", "validate");
	}

	@Override
	protected Type getResponseType() {
		return responseType;
	}

	@Override

	public HttpRequest createRequest() throws MalformedURLException {
		// Serialization happens here, against the declared MemberValidateRequest type.
		return buildPostRequest(urlBuilder.build().toString(), toJson(request, requestType));
	}

	/**
	 * Either field stays null when its key is missing from the reply.
	 */
	public static class MemberValidateResponse {

		@SerializedName("MemberRegistration")
		private Registration registration;

		@SerializedName("Errors")
		private WsRegistrationError errors;

		public WsRegistrationError getErrors() {
			return errors;
		}

		public Registration getRegistration() {
			return registration;
		}
	}

	public static class MemberValidateRequest extends BaseRequestObject {

		@SerializedName("MemberRegistration")
		private Registration registration;

		public void setRegistration(Registration registration) {
			this.registration = registration;
		}
	}
}
